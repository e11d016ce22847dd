package app.photo.editor.celebrities.face.match;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Render loop capped at MAX_FPS. It stops once setRunning(false) is seen at the top of a cycle.
 */
public class MainThread extends Thread {
	// desired fps
	private static final int MAX_FPS = 15;
	// maximum number of frames to be skipped
	private static final int MAX_FRAME_SKIPS = 0;
	// frame period
	private static final int FRAME_PERIOD = 1000 / MAX_FPS;
	
	private static final int FPS_HISTORY_NR = 10;
	// the history of FPS values
	private double[] fpsStore;
	// Surface holder that can access the physical surface
	private SurfaceHolder surfaceHolder;
	
	// The actual view that handles inputs
	// and draws to the surface
	private MainGamePanel gamePanel;
	// boolean flag.
	private volatile boolean running;

	/**
	 *  Flag to hold game state
	 * @param b: turns on/off game.
	 */
	public void setRunning(boolean b) {
		//turns thread on or off.
		this.running = b;		
	}//setRunning.
	
	public MainThread(SurfaceHolder surfaceHolder, MainGamePanel gamePanel) {
		super();
		
		//initialize surface holder.
		this.surfaceHolder = surfaceHolder;
		//initialize screen panel.
		this.gamePanel = gamePanel;
				
	}//constructor()
	
	@Override
	public void run() {
		Canvas canvas;
		long beginTime; // the time when the cycle begun
		long timeDiff; // the time it took for the cycle to execute
		int sleepTime; // ms to sleep (<0 if we're behind)
		int framesSkipped;
		// number of frames being skipped
		//initiate timer variables.
		this.initTimingElements();
		//Game thread starts, loop until thread needs to stop.
		while (running) {
			canvas = null;
			// try locking the canvas for pixel editing
			try {
				// lockCanvas can return null while the surface is not ready. render() then fails
				// inside its tries, and the finally block posts only a non-null canvas.
				canvas = this.surfaceHolder.lockCanvas();
				// The sleep happens inside this block, so the canvas stays locked until the frame
				// period has elapsed.
				synchronized (surfaceHolder) {				
					
					beginTime = System.currentTimeMillis();				
					framesSkipped = 0;
					// resetting the frames skipped
					// update game state             
					try { this.gamePanel.update();
					} catch (Exception localException) {}					
					
					// render state to the screen
					// draws the canvas on the panel                
					try { this.gamePanel.render(canvas);
					} catch (Exception localException) {}
					
					// calculate how long did the cycle take
					timeDiff = System.currentTimeMillis() - beginTime;
					
					// calculate sleep time
					sleepTime = (int) (FRAME_PERIOD - timeDiff);
					
					//If sleep time is less than 0, there will be no time to rest.
					if (sleepTime > 0) {
						//If there is still time to rest.
						try {
							// send the thread to sleep for a short period
							// very useful for battery saving
							Thread.sleep(sleepTime);
						} catch (InterruptedException e) {}
					}//if sleepTime>0
					
					/**
					 * If needed we can skip some frames, generally we can use this to preserve game logic speed
					 * We can process input several times although we render just once.
					 * This will help to keep the game constant. (FPS will vary, but game speed will not).
					 */
					while (running && sleepTime < 0 && framesSkipped < MAX_FRAME_SKIPS) {
						// we need to catch up
						// update without rendering						
						try { this.gamePanel.update(); } 
						catch (Exception localException) {}
						// Adding one period per skipped update moves sleepTime back towards zero.
						// For example, -80 ms becomes -14 ms, then 52 ms.
						// add frame period to check if in next frame
						sleepTime += FRAME_PERIOD; //sleep time will be 0 or more, depending on how much the game is behind.
						
						framesSkipped++;
					}//while frames skip             
					
				}//synchronized
				
	        } finally {
	            // in case of an exception the surface is not left in
	            // an inconsistent state
	            if (canvas != null) 
	                surfaceHolder.unlockCanvasAndPost(canvas);	            	                	              
	        }//finally
			
		}//end while running	
	}//end run()	

	/**
	 * Allocates FPS_HISTORY_NR slots, all starting at 0.0, at the start of each run().
	 */
	private void initTimingElements() {
		//initialize fps store.
		this.fpsStore = new double[FPS_HISTORY_NR];
        for (int i = 0; i < FPS_HISTORY_NR; i++) {
            this.fpsStore[i] = 0.0;
        }
	}//end of initTimingElements()
	
}//end of class MainThread.
