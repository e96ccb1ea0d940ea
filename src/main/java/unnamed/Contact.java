/*
 * Splits a lowercased JID into bare jid, resource (after the first "/"), node and host, and flags
 * conference hosts and bare server names.
 */
package unnamed;

public final class Contact {
	public String jid, node = null, host,resource;
	public boolean isConference = false;
	public boolean isServerOnly = false;
	public boolean hasPhoto, online;
	public Contact( String jid) {
		//cari resource...
		jid = jid.toLowerCase();
		int i;
		if((i = jid.indexOf("/")) != -1) {
                 this.jid= jid.substring(0, i);
                 resource = jid.substring(i + 1);
               } else  this.jid = jid;
		if((i = this.jid.indexOf("@")) != -1) {
                 host = this.jid.substring(i + 1);
				 if(host.indexOf("conference") != -1)
					 isConference = true;
                 node = this.jid.substring(0, i);
               } else {
				   // Without "@", a dotted name counts as a server and node keeps the text before
				   // the first dot; host stays null.
				   if(this.jid.indexOf('.') != -1) {
					   node = this.jid.substring(0,this.jid.indexOf('.'));
					   isServerOnly = true;
					   return;
				   } else node =  this.jid;
			   }
	}
}
