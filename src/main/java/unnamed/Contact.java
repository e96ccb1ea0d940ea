package unnamed;

public final class Contact {
	public String address, node = null, host,resource;
	public boolean isConference = false;
	public boolean isServerOnly = false;
	public Contact( String jid) {
		//cari resource...
		jid = jid.toLowerCase();
		int i;
		if((i = jid.indexOf("/")) != -1) {
                 address= jid.substring(0, i);
                 resource = jid.substring(i + 1);
               } else  address = jid;
		if((i = address.indexOf("@")) != -1) {
                 host = address.substring(i + 1);
				 if(host.indexOf("conference") != -1)
					 isConference = true;
                 node = address.substring(0, i);
               } else {
				   if(address.indexOf('.') != -1) {
					   node = address.substring(0,address.indexOf('.'));
					   isServerOnly = true;
					   return;
				   } else node =  address;
			   }
	}
}
