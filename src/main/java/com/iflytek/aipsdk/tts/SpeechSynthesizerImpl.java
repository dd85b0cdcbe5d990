/*
 * Plays text-to-speech through two SpeechSession slots: a current session that speaks, and a next
 * session synthesized ahead of time from the "next_text" parameter. A later startSpeaking call
 * with that same text can then take over the prepared session instead of starting over. Changes to
 * the slots in startSpeaking, stopSpeaking and prepareNext happen while holding this object's
 * monitor, and the pause, resume, isSpeaking and getState calls forward to the current session.
 * Text given to setText goes to whichever sessions exist and is kept in pendingText so that
 * sessions created later get it too.
 */
package com.iflytek.aipsdk.tts;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.aipsdk.common.SpeechModule;
import com.iflytek.util.Logs;

public class SpeechSynthesizerImpl extends SpeechModule implements SpeechSynthesizer2
{
	private Context appContext = null;
	
	/**
	 * Session that is playing or synthesizing; null before the first startSpeaking and after
	 * stopSpeaking.
	 */
	private SpeechSession currentSession = null;
	/**
	 * Session prepared for the "next_text" value; startSpeaking moves it into currentSession when
	 * the requested text matches it exactly.
	 */
	private SpeechSession nextSession = null;

	/**
	 * Last non-empty text given to setText, applied to each new session; stopSpeaking and destroy
	 * reset it to empty.
	 */
	private String pendingText = "";
	
	public SpeechSynthesizerImpl(Context context)
	{
		super(context);
		appContext = context.getApplicationContext();
	}
	
	public int startSpeaking(String text, SynthesizerListener listener)
	{
		Logs.d("AIPSDK", "[" + Thread.currentThread().getName() + "][SpeechSynthesizerImpl][startSpeaking] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] startSpeaking enter");
		synchronized(this)
		{
			// Removing "next_text" makes it apply to this call only, so a later call without it
			// prepares no next session.
			String nextText = mSessionParams.remove("next_text");
			if(null != currentSession && currentSession.isSpeaking())
			{
				// The "tts_interrupt_error" parameter, false by default, is passed on when the
				// playing session is cut off by a new request.
				currentSession.stop(mSessionParams.getBoolean("tts_interrupt_error", false));
			}
			if(nextSession == null)
			{
				startSession(text, listener, nextText);
			}
			else
			{
				// A prepared session is reused only when its text equals the requested text; any
				// other text discards it and starts fresh.
				if(!text.equals(nextSession.text))
				{
					nextSession.stop(false);
					nextSession = null;
					startSession(text, listener, nextText);
				}
				else
				{
					// the text was already prepared in advance, so reuse that session
					if(nextSession.error == null && nextSession.prepared)
					{
						// The prepared session is taken out of the slot first, so a new next
						// session can be prepared for this call's "next_text" before the old one
						// becomes current.
						SpeechSession preparedSession = nextSession;
						nextSession = null;
						
						if(!TextUtils.isEmpty(nextText))
						{
							nextSession = new SpeechSession(appContext);
							
							nextSession.setSynthesizer(this);
							if(!TextUtils.isEmpty(pendingText))
							{
								nextSession.setText(pendingText);
							}
							nextSession.prepare(nextText, mSessionParams);
						}
						
						// The listener is attached only now, because prepare gave the session no
						// listener; resume then starts its playback.
						currentSession = preparedSession;
						currentSession.setListener(listener);
						currentSession.resume();

						// If the reused session already finished synthesizing, the new next
						// session is told to continue at once, as nothing else in this method
						// triggers it.
						if(currentSession.synthesisCompleted)
						{
							prepareNext();
							Logs.d("AIPSDK", "[" + Thread.currentThread().getName() + "][SpeechSynthesizerImpl][startSpeaking] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] startSpeaking NextSession pause");
						}
					}
					else
					{
						// A prepared session that has an error or is not yet prepared is stopped
						// and replaced by a normal start.
						nextSession.stop(false);
						nextSession = null;
						startSession(text, listener, nextText);
					}
				}
			}
		}
		Logs.d("AIPSDK", "[" + Thread.currentThread().getName() + "][SpeechSynthesizerImpl][startSpeaking] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] startSpeaking leave");
		return 0;
	}
	
	public void pauseSpeaking()
	{
		Logs.d("AIPSDK", "[" + Thread.currentThread().getName() + "][SpeechSynthesizerImpl][pauseSpeaking] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] pauseSpeaking enter");
		synchronized(this)
		{
			if (null != currentSession)
			{
				currentSession.pause();
			}	
		}
		Logs.d("AIPSDK", "[" + Thread.currentThread().getName() + "][SpeechSynthesizerImpl][pauseSpeaking] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] pauseSpeaking leave");
	}
	
	public void resumeSpeaking()
	{
		Logs.d("AIPSDK", "[" + Thread.currentThread().getName() + "][SpeechSynthesizerImpl][resumeSpeaking] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] resumeSpeaking enter");
		synchronized(this)
		{
			if (null != currentSession)
			{
				currentSession.resume();
			}
		}
		Logs.d("AIPSDK", "[" + Thread.currentThread().getName() + "][SpeechSynthesizerImpl][resumeSpeaking] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] resumeSpeaking leave");
	}
	
	public boolean isSpeaking()
	{
		Logs.d("AIPSDK", "[" + Thread.currentThread().getName() + "][SpeechSynthesizerImpl][isSpeaking] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] isSpeaking enter");
		boolean result = false;
		synchronized(this)
		{
			if (null != currentSession)
			{
				result = currentSession.isSpeaking();
			}
		}
		Logs.d("AIPSDK", "[" + Thread.currentThread().getName() + "][SpeechSynthesizerImpl][isSpeaking] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] isSpeaking leave");
		return result;
	}
	
	@Override
	public boolean destroy()
	{
		pendingText = "";
		
		// Stops both sessions without the interrupt flag before the base module is destroyed.
		stopSpeaking(false);
		
		super.destroy();
		return true;
	}
	
	public int getState()
	{
		Logs.d("AIPSDK", "[" + Thread.currentThread().getName() + "][SpeechSynthesizerImpl][getState] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] getState enter");
		// Value returned unchanged when there is no current session.
		int state = 4;
		synchronized(this)
		{
			if (null != currentSession)
			{
				state = currentSession.getState();
			}
		}
		Logs.d("AIPSDK", "[" + Thread.currentThread().getName() + "][SpeechSynthesizerImpl][getState] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] getState leave");
		return state;
	}
	
	public String getText()
	{
		return currentSession.getText();
	}
	
	public void stopSpeaking(boolean interrupt)
	{
		Logs.d("AIPSDK", "[" + Thread.currentThread().getName() + "][SpeechSynthesizerImpl][stopSpeaking] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] stopSpeaking enter:" + interrupt);
		synchronized(this)
		{
			if(null != currentSession)
			{
				Logs.d("AIPSDK", "[" + Thread.currentThread().getName() + "][SpeechSynthesizerImpl][stopSpeaking] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] -->stopSpeaking cur");
				currentSession.stop(interrupt);
				currentSession = null;
			}
			if(nextSession != null)
			{
				Logs.d("AIPSDK", "[" + Thread.currentThread().getName() + "][SpeechSynthesizerImpl][stopSpeaking] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] -->stopSpeaking cur next");
				// The next session is stopped with false whatever interrupt value the caller
				// passed.
				nextSession.stop(false);
				nextSession = null;
			}
		}
		pendingText = "";
		Logs.d("AIPSDK", "[" + Thread.currentThread().getName() + "][SpeechSynthesizerImpl][stopSpeaking] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] stopSpeaking leave");
	}
	
	public void setText(String text)
	{
		if(TextUtils.isEmpty(text))
		{
			return;
		}
		
		// Each slot is copied to a local without locking, so its null check and call use the same
		// reference even if another thread replaces the slot.
		SpeechSession next = nextSession;
		if(next != null)
		{
			next.setText(text);
		}
		else
		{
			// With no next session the text is stored, so a next session created later receives
			// it.
			pendingText = text;
		}
		
		SpeechSession current = currentSession;
		if(current != null)
		{
			current.setText(text);
		}
		else
		{
			pendingText = text;
		}
	}
	
	private void startSession(String text, SynthesizerListener listener, String nextText)
	{
		Logs.d("AIPSDK", "[" + Thread.currentThread().getName() + "][SpeechSynthesizerImpl][startSession] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] new Session Start");
		// Any pendingText is set before start, so it reaches the session before synthesis begins.
		currentSession = new SpeechSession(appContext);
		
		currentSession.setSynthesizer(this);
		if(!TextUtils.isEmpty(pendingText))
		{
			currentSession.setText(pendingText);
		}

		currentSession.start(text, mSessionParams, newParams, listener, true);
		
		if(!TextUtils.isEmpty(nextText))
		{
			nextSession = new SpeechSession(appContext);
			nextSession.setSynthesizer(this);
			
			if(!TextUtils.isEmpty(pendingText))
			{
				nextSession.setText(pendingText);
			}
			
			// The next session is only prepared with the session parameters; it gets a listener
			// when startSpeaking hands it over.
			nextSession.prepare(nextText, mSessionParams);
		}
	}

	@Override
	public void prepareNext()
	{
		synchronized(this)
		{
			if(nextSession != null)
			{
				// Does nothing when no next session is prepared.
				nextSession.continueSynthesis();
			}
			return;
		}
	}

}
