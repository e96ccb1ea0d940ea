/*
 * Form that edits the stored account and sends it on. In mode 0 it adds phone and
 * remember-password fields and a submit key that checks the name and posts a login request. Other
 * modes show OK, which stores name and password and posts a register request whose action
 * parameter depends on the mode; mode 3 starts an SmsSender instead. The constructor shows the
 * screen itself and passes the screen to each HttpRequest.
 */
package unnamed;

import com.dream.buzzme2.Buzzme;

/**
 * Registation screen
 */
public final class RegisterScreen extends FormScreen implements CommandHandler {
	
	public int mode;
	
	/**
	 * Field initializers run after the FormScreen constructor, so body already exists here.
	 */
	public EditField nameField = new EditField("JENENGKU:", body.getWidth() - 20, true, 32);	
	public EditField phoneField, keyField;
	public DropdownField choiceField;
	
	public RegisterScreen(String heading, int mode, int[] topBg) {
		super(heading, false, false, topBg);
		nameField.setText(AppSettings.nickname);
		this.body.add(nameField);
		keyField = new EditField("KUNCI:", body.getWidth() - 20,true, 32);
		keyField.mask();
		keyField.setText(AppSettings.password);
		this.body.add(keyField);
		
		
		this.softKeys.addButton("Back");
		this.softKeys.commandHandler = this;
		
		// Phone and choice fields exist only in mode 0; the submit branch reads both, and only
		// mode 0 sets that right key.
		if(mode == 0) {
			phoneField = new EditField("NOMER TOGEL:", body.getWidth() - 20, true, 20);
			phoneField.setNumeric();
			phoneField.setText(AppSettings.phoneNumber);
			body.add(phoneField);
			choiceField = new DropdownField("DIELINGNO", body.getWidth() - 20);
			choiceField.addOption("Kelingan");
			choiceField.addOption("Ora kelingan");
			int curSelected = 0;
			// Option 0 means remember, so a false setting selects option 1.
			if(!AppSettings.rememberPassword) curSelected = 1;
			choiceField.setSelected(curSelected);
			body.add(choiceField);
			}
			
		this.mode = mode;
		if(mode==0) {
			softKeys.setRightButton("Monggo ");
			
		} else { this.softKeys.setRightButton("OK"); }
		
		
		
		Buzzme.showScreen(this);
	}

	
	/**
	 * Performs actions
	 * 
	 * @param widget
	 *            the source button
	 * @param cmd
	 *            the button's message
	 */
	public final void onCommand(Widget widget, String cmd) {
		// Back discards the edits and builds a new main screen.
		if ("Back".equals(cmd)) { Buzzme.showScreen(new MainScreen()); }
		else if("Monggo ".equals(cmd)) {
			String name = nameField.text.trim();
			String pass = keyField.text;
			String phone = phoneField.text;
			// The name is trimmed before the empty check; password and phone are not.
			if(name.length()==0 || pass.length()==0 || phone.length()==0) {
				Buzzme.showScreen(new MessageDialog("Eroor mas/mbakyu ", "Asmine di tulis sik njeh..",this));
				return;
			}
			boolean skip=false;
            // Accepts only ASCII letters, digits and underscore; e.g. "ab c" stops at the space
            // and shows the error.
            for(int i=0;i<name.length();i++) { char cur;
              if( !(((cur=name.charAt(i)) >= 'a' && cur <= 'z') || (cur >= 'A' && cur <= 'Z') || (cur >= '0' && cur <= '9') || cur=='_') ) { skip=true; break; } 
            }
            if(skip==true) { Buzzme.showScreen(new MessageDialog("Eroor mas/mbakyu ", "Monggo di pun baleni login sepisan malih njeh...",this)); 
              return;
            }
			Buzzme.showScreen(WaitPopup.show("K U L O N U W U N"));
			// The name is stored lower-cased and the account saved before the request starts.
			AppSettings.nickname = name.toLowerCase();
			AppSettings.password = pass;
			AppSettings.phoneNumber = phone;
			AppSettings.rememberPassword = choiceField.getSelected() == 0;
			AppSettings.saveAccount();
			HttpRequest post = new HttpRequest("https://service.messenger.example/prelogin.aspx", this);
			post.addParam("u",AppSettings.nickname);
			post.addParam("p", AppSettings.password);
            post.addParam("g","2");
			post.start();
		}
		else if ("OK".equals(cmd)) {
			// In this branch the name is neither trimmed nor checked.
			AppSettings.nickname = nameField.text.toLowerCase();
			AppSettings.password = keyField.text;
			if (mode != 3) {
				Buzzme.showScreen(WaitPopup.show("Ngenteni proses sabar yo..."));
				// create post
				HttpRequest post = new HttpRequest("https://a.messenger.example:9090/plugins/register/action", this);
				// create form data
				post.addParam("u",AppSettings.nickname);
				post.addParam("p", AppSettings.password);
				
				
				// select action type from mode
				switch(mode) {
				// Modes other than 1, 2 and 4 add no action parameter.
				case 1: post.addParam("a","a"); break;
					case 2: post.addParam("a", "p"); break;
					case 4: post.addParam("a","x"); break;
				}
				post.start();
			}
			else {
				Buzzme.showScreen(WaitPopup.show("Ngenteni proses sabar yo..."));
				new SmsSender(9);
			}
		} else if("Mbusak".equals(cmd)) { int cur = body.selectedIndex; if(body.get(cur) instanceof TextEntry ) { ( (TextEntry) body.get(cur) ).clear();} }
	}

	
	
}
