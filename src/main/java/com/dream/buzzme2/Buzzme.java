/*
 * Starts the app: the constructor loads the stored account and sound settings, opens the SMS
 * listener, builds the single MainCanvas and puts a splash screen on it. Other classes switch
 * screens through the static showScreen, which only forwards to that canvas.
 */
package com.dream.buzzme2;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.AppSettings;
import unnamed.MainCanvas;
import unnamed.MidiPlayer;
import unnamed.RegisterForm;
import unnamed.Screen;
import unnamed.SmsListener;
import unnamed.SplashScreen;

public class Buzzme extends MIDlet
{
  public Buzzme()
  {
    instance = this;

    // Load settings from RMS
    AppSettings.loadAccount();
    AppSettings.loadSoundSetting();

    panel = new MidiPlayer();
    SmsListener.getInstance().openConnection();

    // Must exist before showScreen is called, since showScreen dereferences it.
    navigator = new MainCanvas();

    showScreen(new SplashScreen());

    Display.getDisplay(this)
      .setCurrent(navigator);
  }

  public static void showScreen(Screen screen)
  {
    navigator.setScreen(screen);
  }

  public static Screen getCurrentScreen()
  {
    return navigator.currentScreen;
  }

  public static MainCanvas getNavigator()
  {
    return navigator;
  }

  public void destroyApp(boolean unconditional) throws MIDletStateChangeException
  {
  }

  public void pauseApp()
  {
  }

  public void startApp() throws MIDletStateChangeException
  {
  }

  public static void exitApp()
  {
    // Relies on instance, which the constructor sets.
    instance.notifyDestroyed();
  }

  public static Buzzme instance;
  public static RegisterForm registerForm;
  public static MidiPlayer panel;

  public static MainCanvas navigator;
}
