package app.photo.editor.celebrities.face.match;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.LinkedList;

import menu.center.BaseMenu;
import menu.center.BaseMenuComplementary;
import menu.center.MenuCenterMain;
import menu.sides.FaceCompleteMenu;
import menu.sides.MainRightMenu;

import util.AppLanguage;
import util.MosaicDefinitions;

/**
 * Surface whose MainThread calls update() then render() each frame. The menus start as null and
 * are created lazily inside update().
 */
public class MainGamePanel extends SurfaceView implements SurfaceHolder.Callback{
	
	private Context context;
	private BaseMenu baseMenu;
	private BaseMenuComplementary baseMenuComplementary;
	private FaceCompleteMenu faceCompleteMenu;
	private MainRightMenu mainRightMenu;
	private MenuCenterMain menuCenterMain;
	private LinkedList<byte[]> mosaicList;	
	private MainActivity mainActivity;
	/**
	 * Ensures only the first surfaceCreated starts a thread. After that, restarts go through
	 * onResume().
	 */
	private boolean firstEntrance = true;
	
	public MainGamePanel(Context context, MainActivity mainActivity) {
		super(context);
		//initialize all variables.		
		this.firstEntrance = true;
				
		// adding the callback (this) to the surface holder to intercept events
		getHolder().addCallback(this);			
							
		this.mainActivity = mainActivity;
		this.context = context;
		this.mosaicList = null;
		this.mainActivity.showAd();
	}//end of constructor
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}//end of surfaceChanged

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			if (this.firstEntrance) {				
				// Start the MainThread class.
				this.mainActivity.thread = new MainThread(getHolder(), this);
				this.mainActivity.thread.setRunning(true);
				this.mainActivity.thread.start();
				this.firstEntrance = false;	
			} 
		} catch (Exception e){ }				   	        
	}//End of surfaceCreated()


	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Blocks the UI thread until the render loop ends. This only returns once running has been
		// cleared, as onPause does. An interrupt just retries the join.
		boolean retry = true;
        while(retry) {
            try {
            	this.mainActivity.thread.join();
            	retry = false;
            } catch (InterruptedException e) { }
        }
	}//surfaceDestroyed
		
	
	/**
	 * Receives the touches on screen.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//Just make sure that the thread isn't still frozen.
		try {
			// Any touch restarts a render thread that has terminated.
			if (!this.mainActivity.thread.isAlive()) {
				this.onResume();
			}
		} catch (Exception localException) {}
		
		// Coordinates stay -1 if reading them fails. Otherwise they are truncated to short, so
		// values above 32767 wrap.
		short pos_x = -1, pos_y = -1;
		try {
			//Get the touch on the x axis.
			pos_x = (short) event.getX();
			//Get the touch on the y axis.
			pos_y = (short) event.getY();
		} catch (Exception e) { }
		
		// Every branch ends by returning true, so the whole gesture is always consumed.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {             	              
			//When touch is down.
			if (this.touchDown(pos_x, pos_y)) {				
				return true;
			}            	
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			//When position of finger is being moved.			
			if (this.touchMove(pos_x, pos_y)) {
				return true;
			}
			
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// Hiding and then showing pauses and resumes the banner on every finger lift.
			this.mainActivity.hideAd();
			this.mainActivity.showAd();
			//When touch is up.
			this.touchUp(pos_x, pos_y);
        }
				
		
		return true;
		
	}//end of onTouchEvent()
	
	/**
	 * When key pressed and finger is up.
	 * @param pos_x: x position on screen.
	 * @param pos_y: y position on screen.
	 */
	public void touchUp(short pos_x, short pos_y) {		
		// Each menu gets the lift in its own try, so one that throws, even while still null, does
		// not stop the others.
		try { this.faceCompleteMenu.touchEnter(this.mainActivity, pos_x, pos_y); } 
		catch (Exception localException) {}
		try { this.menuCenterMain.touchEnter(this.context, this.mainActivity, pos_x, pos_y, this.faceCompleteMenu);
		} catch (Exception localException) {}
		try { this.mainRightMenu.touchEnter(this.mainActivity, pos_x, pos_y);
		} catch (Exception localException) {}
	}//end of touchUp()

	private boolean touchDown(short pos_x, short pos_y) {		
		//When finger starts touching the screen.
		try {
			this.menuCenterMain.touchSelect(pos_x, pos_y);
			// While the centre menu has focus it takes the press, and the side menus never see it.
			if (this.menuCenterMain.hasFocus())
				return true;			
		} catch (Exception e) { }
		
		try { this.faceCompleteMenu.touchSelect(pos_x, pos_y); }
		catch (Exception e) { }
		try { this.mainRightMenu.touchSelect(pos_x, pos_y); }
		catch (Exception e) { }
		return false;
	}//end of if touchDown()

	private boolean touchMove(short pos_x, short pos_y) {
		//When finger moves along the screen.		
		try { 
			this.menuCenterMain.touchMove(pos_x, pos_y);
			if (this.menuCenterMain.hasFocus())
				return true;
		} catch (Exception localException) {}
		try { this.faceCompleteMenu.touchMove(pos_x, pos_y); } 
		catch (Exception localException) {}
		try { this.mainRightMenu.touchSelect(pos_x, pos_y); } 
		catch (Exception localException) {}
		
		return false;
	}//end of if onTouchMoved()
	
	protected void render(Canvas canvas)
    {
        // Layers are drawn back to front over the solid background. The right menu's alert is
        // drawn last so it covers everything else.
        try {
        	//Fill the entire screen with the corresponding color.
        	canvas.drawARGB(255, 117, 146, 183);
		} catch (Exception e) {}
		
		try { this.baseMenu.render(canvas); }
		catch (Exception e) { }		
		
		try { this.baseMenuComplementary.render(canvas); } catch (Exception e) { }
		try { this.mainRightMenu.render(canvas); } catch (Exception e) { }
		try { this.faceCompleteMenu.render(canvas); } catch (Exception e) { }
		try { this.menuCenterMain.render(canvas); } catch (Exception e) { }
		try { this.mainRightMenu.renderAlert(canvas); } catch (Exception e) { }
    }//render()
	
    /**
     * This is the game update method. It iterates through all the objects
     * and calls their update method, creating them when they are missing.
     */
    public void update()
    {    
		// Objects are created by catching the exception their first update throws while still
		// null. Each one therefore appears one frame late and skips its update on that frame.
		try { this.baseMenu.update(); } 
		catch (Exception e) {
			this.baseMenu = new BaseMenu((short) this.getWidth(), (short) this.getHeight());
		}		 		
		
		try { this.faceCompleteMenu.update(this.mainActivity, this.menuCenterMain.getFaceList()); } 
		catch (Exception localException) {    	
			if (this.faceCompleteMenu == null)
				this.faceCompleteMenu = new FaceCompleteMenu(this.context, (short) this.getWidth(), (short) this.getHeight());    	
    		// The mosaic is loaded once and is only reloaded after it has been released and
    		// faceCompleteMenu.update throws again.
    		if (this.mosaicList == null)
    			this.mosaicList = new MosaicDefinitions().getMosaic((short) 6);
		}
		
		try { this.mainRightMenu.update(this.mainActivity, this.context, null, this.menuCenterMain.getFaceList(),			
				this.faceCompleteMenu, this.menuCenterMain.getMotherFinalText(), 
				this.menuCenterMain.getFatherFinalText()); 
		} catch (Exception localException) {
			// Any exception replaces this menu with a new instance. While menuCenterMain is still
			// null, that happens every frame.
			this.mainRightMenu = new MainRightMenu(this.context, (short) this.getWidth(), (short) this.getHeight());
		}
		
		try { this.baseMenuComplementary.update(); } 
    	catch (Exception localException) {    			    		
    		String wait_string = "";
    		AppLanguage appLanguage = new AppLanguage();
			
			if (appLanguage.getLanguage().contains("POR")) {
				wait_string = "Aguarde, carregando...";				    				   		    					    		
			} else {
				wait_string = "Please wait while loading.";			    						   		    			
			}
    		
    		
    		this.baseMenuComplementary = new BaseMenuComplementary(wait_string, 
    				(short) this.getWidth(), (short) this.getHeight());
    	}
		
		try {
			// A true result means the centre menu no longer needs the mosaic, so the reference is
			// dropped.
			if (this.menuCenterMain.update(this.context, this.mainActivity, this.mosaicList)) {
				this.mosaicList = null;
			}
		} catch (Exception e) { 
			this.menuCenterMain = new MenuCenterMain(this.context, (short) this.getWidth(), (short) this.getHeight());
		}
    }//update() 			
	
    public void onPause() {
	}//onPause()
	
	/**
	 * Only a TERMINATED thread is replaced; a created but never-started one is left as it is.
	 * firstEntrance is cleared so surfaceCreated cannot start a second thread.
	 */
	public void onResume() {		
		try {
        	if (!this.mainActivity.thread.isAlive()) {                    		                        		
        		if (this.mainActivity.thread.getState() == Thread.State.TERMINATED) {        				 				 				 				 				
        			// Start the MainThread class.        			
        			this.mainActivity.thread = new MainThread(getHolder(), this);        			        			        			
        			this.mainActivity.thread.setRunning(true);
        			this.mainActivity.thread.start();
        		}
        		this.firstEntrance = false;   
        	} 
		} catch (Exception e){ }
	}//onResume()
	
} //MainGamePanel
