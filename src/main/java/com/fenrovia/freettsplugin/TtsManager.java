package com.fenrovia.freettsplugin;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.Locale;

/**
 * The one text to speech manager over Android's TextToSpeech. A language is a tag such as "en-US".
 */
public class TtsManager implements TextToSpeech.OnInitListener {

  private static final String TAG = TtsManager.class.getSimpleName();
  private static final TtsManager instance = new TtsManager();

  private TextToSpeech textToSpeech;
  /** The default language; null speaks in the device's language. */
  private String language;

  public static TtsManager getInstance() {
    return instance;
  }

  /**
   * Starts the engine; onInit hears when it is ready.
   * @param context
   */
  public void initialize(Context context) {
    textToSpeech = new TextToSpeech(context.getApplicationContext(), this);
  }

  /**
   * The language to take once the engine is ready, and the default from then on.
   * @param language
   */
  public void setInitLanguage(String language) {
    this.language = language;
  }

  @Override
  public void onInit(int status) {
    Log.d(TAG, "onInit: " + status);
    if (status == TextToSpeech.SUCCESS && language != null) {
      textToSpeech.setLanguage(Locale.forLanguageTag(language));
    }
  }

  /**
   * Speaks the text in the language, at that pitch, rate and volume.
   */
  public void speechText(String text, String language, float pitch, float speed, float volume) {
    textToSpeech.setLanguage(language != null ? Locale.forLanguageTag(language) : Locale.getDefault());
    textToSpeech.setPitch(pitch);
    textToSpeech.setSpeechRate(speed);
    Bundle params = new Bundle();
    params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, volume);
    textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, params, null);
  }

  /**
   * Speaks the text in the default language.
   */
  public void speechText(String text, float pitch, float speed, float volume) {
    speechText(text, language, pitch, speed, volume);
  }

  /**
   * Stops what is being spoken.
   */
  public void stop() {
    if (textToSpeech != null) {
      textToSpeech.stop();
    }
  }

  /**
   * The default language from then on.
   * @param language
   */
  public void setLanguage(String language) {
    this.language = language;
  }
}
