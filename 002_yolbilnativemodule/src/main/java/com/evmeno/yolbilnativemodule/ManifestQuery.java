/*
 * Plays spoken navigation prompts. TestQuery plays a NavigationCommand through one shared static
 * MediaPlayer. It plays either a single command clip or a chain of distance clip, sonraAudio clip
 * and command clip, and isPlaying tracks whether that chain is still running. Query asks Yolbil
 * for a NavigationCommandV2 at a point and hands an ordered list of audio paths, with its
 * priority, to a shared YolbilMediaPlayer.
 */
package com.evmeno.yolbilnativemodule;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ManifestQuery 
{		
	static MediaPlayer mp;
	static YolbilMediaPlayer mediaPlayer;
	/**
	 * Set true whenever a clip starts and false only when the last clip of a sequence completes.
	 */
	static boolean isPlaying = false;
	
	/**
	 * A new player is created only when none is playing, and the old one is released unless a
	 * chained sequence still runs on it; isPlaying still blocks a start while such a sequence runs.
	 */
	public static void TestQuery(final NavigationCommand c)
	{		
		if(mp == null || !mp.isPlaying())
		{
			if(mp != null && !isPlaying)
				mp.release();
			mp = new MediaPlayer();			

			if(mp != null)
				mp.reset();

			if(isPlaying)
				return;
			
			// A command of -1 plays nothing; a distance of -1 selects the single-clip path, and
			// any other distance plays the three-clip chain.
			if(c.command == -1)
				return;

			if(c.distance == -1)
			{
				playFinalCommand(c);
			}
			else			
			{								
				playHelperCommand(c);
			}
		}
	}	

	public static void Query(Point p, float speed)
	{
		// Speed is multiplied by 3.6 before the native query, e.g. 10 becomes 36.
		NavigationCommandV2 cv2 = Yolbil.QueryManifestDataNEW(p.x, p.y, speed*3.6f);
		
		// The queue player is created on the first call and reused afterwards.
		if(mediaPlayer==null)
			mediaPlayer = new YolbilMediaPlayer();
		
		if(cv2.commandIds == null || cv2.commandIds.length <= 0)
			return;
		
		
		List<String> commands = new ArrayList<String>();
		
		// A distanceCommand of 100 means no distance clip. Other values index distanceAudioArray
		// counting from 101, e.g. 103 picks entry 2.
		if(cv2.distanceCommand!=100)
			commands.add(Yolbil.distanceAudioArray.get(cv2.distanceCommand-101));
		
		// Paths are queued in a fixed order: distance clip, then connective clip (skipped when
		// -1), then each command clip.
		if(cv2.connectiveCommand != -1)
			commands.add(Yolbil.commandAudioArray.get(cv2.connectiveCommand));
		
		
		for(int i=0; i<cv2.commandIds.length; i++)		
			commands.add(Yolbil.commandAudioArray.get(cv2.commandIds[i]));
		
		mediaPlayer.setQueueFiles(commands, cv2.priority);
	}
	
	/**
	 * An IOException while loading is swallowed and start is still called. isPlaying is cleared
	 * only by the completion listener.
	 */
	static void playFinalCommand(NavigationCommand c)
	{					
		FileInputStream fis=null;
		try {						
			fis=new FileInputStream(Yolbil.commandAudios.get(c.command));
			mp.setDataSource(fis.getFD());
			fis.close();
			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);

			mp.prepare();			
		}
		catch (IOException e)
		{

		}

		mp.start();		
		isPlaying = true;
		mp.setOnCompletionListener(new OnCompletionListener() 
		{  
			public void onCompletion(MediaPlayer mp)
			{
				isPlaying = false;
			}  
		});
	}
	
	static void playHelperCommand(final NavigationCommand c)
	{		
		// The distance picks its clip in steps of 100, e.g. 300 gives index 2 and 100 gives index
		// 0.
		int index = (c.distance / 100) - 1;		
		String path = Yolbil.distanceAudios.get(index);
		FileInputStream fis=null;
		try {						
			fis=new FileInputStream(path);
			mp.setDataSource(fis.getFD());
			fis.close();
			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);

			mp.prepare();			
		}
		catch (IOException e)
		{

		}

		mp.start();		
		isPlaying = true;		
		
		// Each completion listener stops and resets the same player before loading the next clip.
		// So the chain runs distance clip, then sonraAudio, then the command clip, and only the
		// innermost listener clears isPlaying.
		mp.setOnCompletionListener(new OnCompletionListener()
		{
			public void onCompletion(MediaPlayer mp)
			{
				FileInputStream fis=null;
				try {
					mp.stop();
					mp.reset();
					fis=new FileInputStream(Yolbil.sonraAudio);
					mp.setDataSource(fis.getFD());
					fis.close();
					mp.setAudioStreamType(AudioManager.STREAM_MUSIC);

					mp.prepare();
				}
				catch (IOException e)
				{

				}

				mp.start();
				isPlaying = true;
				mp.setOnCompletionListener(new OnCompletionListener()
				{
					public void onCompletion(MediaPlayer mp) 
					{  						
						FileInputStream fis=null;
						try 
						{
							mp.stop();
							mp.reset();
							fis=new FileInputStream(Yolbil.commandAudios.get(c.command));
							mp.setDataSource(fis.getFD());
							fis.close();
							mp.setAudioStreamType(AudioManager.STREAM_MUSIC);

							mp.prepare();
						}
						catch (IOException e)
						{

						}

						mp.start();
						isPlaying = true;
						mp.setOnCompletionListener(new OnCompletionListener() 
						{  
							public void onCompletion(MediaPlayer mp) 
							{  
								isPlaying = false;
							}  
						});							
					}  
				});
			} 
		});
	}
}
