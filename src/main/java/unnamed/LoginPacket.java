package unnamed;

public final class LoginPacket extends XmlNode {
	
	/**
	 * Builds a jabber:iq:auth set request; a null username, password or resource leaves that child
	 * out.
	 */
	public LoginPacket(String username,String password,String resource) {
		// construct node
		setAttribute("id", "1");
		setAttribute("type","set");
		XmlNode query = new XmlNode("query",null,null);
		query.setAttribute("xmlns","jabber:iq:auth");
		appendChild(query);
		
			// add the username if we have one
			if(username != null) {
				XmlNode user = new XmlNode("username", null,null);
				user.appendText(username);
				query.appendChild(user);
			}		
			// if we have a password, add as plain
			if(password!=null) {
				XmlNode pwd = new XmlNode("password", null,null);
				pwd.appendText(password);
				query.appendChild(pwd);
			}
			if(resource != null) {
			XmlNode res = new XmlNode("resource", null,null);
			res.appendText(resource);
			query.appendChild(res);
			}
	}
	public final String getTagName() { return "iq"; }
}
