package com.fenrovia.freettsplugin;

import android.content.Context;

/**
 * Text To Speech Engine plugin
 */
public class TtsManagerPlugin {
  /**
   * Fetched once when the class loads, so every static method here forwards to this same manager
   * instance.
   */
  private static TtsManager ttsManager = TtsManager.getInstance();

  /**
   * Initialize TtsManager
   * @param context
   */
  public static void initialize(Context context) {
    ttsManager.initialize(context);
  }

  /**
   * Initialize TtsManager
   * @param context
   * @param language
   */
  public static void initialize(Context context, String language) {
    ttsManager.initialize(context);
    // The language is passed only after initialize has been called on the manager, keeping that
    // order for the two-argument overload.
    ttsManager.setInitLanguage(language);
  }

  /**
   * Speech string
   * @param text
   * @param language
   * @param pitch
   * @param speed
   * @param volume
   */
  public static void speech(String text, String language, float pitch, float speed, float volume) {
    ttsManager.speechText(text, language, pitch, speed, volume);
  }

  /**
   * Speech string
   * @param text
   * @param pitch
   * @param speed
   * @param volume
   */
  public static void speech(String text, float pitch, float speed, float volume) {
    ttsManager.speechText(text, pitch, speed, volume);
  }

  /**
   * Stop speech
   */
  public static void stop() {
    ttsManager.stop();
  }

  /**
   * Set default language
   * @param language
   */
  public static void setLanguage(String language) {
    ttsManager.setLanguage(language);
  }
}
