/*
 * Hosts the photo editor in a fullscreen landscape window. The editor is a MainGamePanel drawing
 * surface, with a banner ad pinned beneath it in one RelativeLayout. The MainThread drawing loop
 * is kept in the public thread field: MainGamePanel creates and restarts it, and onPause stops it.
 * Ads are paused and resumed along with the activity lifecycle. The activity also offers localized
 * dialogs for the side menu, a store promotion and generic alerts, choosing Portuguese text
 * whenever AppLanguage reports a language containing "POR" and English otherwise.
 */
package app.photo.editor.celebrities.face.match;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import menu.sides.MainRightMenu;

import util.AppLanguage;

public class MainActivity extends Activity {

	// Declare an instance of MainThread
	public MainThread thread;
	//Ad of activity.
	public AdView adView;
	public RelativeLayout.LayoutParams lp;
	private MainGamePanel mainGamePanel;
	
    @Override	
    protected void onCreate(Bundle savedInstanceState){
    	//Setup title and window. 
        super.onCreate(savedInstanceState);       
    	// Window features must be requested before setContentView, which is why this runs first in
    	// onCreate.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);            	
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);    	    	
   		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
   		WindowManager.LayoutParams.FLAG_FULLSCREEN);   		  			   		   		  	   		   		   		
   		// Makes the hardware volume keys adjust the music stream while this activity is in front.
   		setVolumeControlStream(AudioManager.STREAM_MUSIC);	        
   		
   		// If building the AdView throws, adView stays null; showAd, hideAd, onResume, onPause and
   		// onDestroy all check for null before touching it.
   		try {
   			// Create an ad.
   			this.adView = new AdView(this);
   			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
   			adView.setAdSize(AdSize.SMART_BANNER);
   		} catch (Exception localException) { }
   		
   		// ALIGN_PARENT_BOTTOM pins the banner to the bottom edge.
   		this.lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
   		this.lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
   		try {
   			adView.setLayoutParams(this.lp);
   		} catch (Exception localException1) { }
   		
   		// The activity is passed both as the Context and as the MainActivity. The panel
   		// constructor calls showAd, so adView must already be assigned by this point.
   		this.mainGamePanel = new MainGamePanel(this, this);
   		RelativeLayout localRelativeLayout = new RelativeLayout(this);
   		try {
   			// The panel is added before the banner, so the banner is drawn on top of the drawing
   			// surface in the RelativeLayout.
   			localRelativeLayout.addView(this.mainGamePanel);
   			localRelativeLayout.addView(this.adView);
   			AdRequest adRequest = new AdRequest.Builder().build();
   			adView.loadAd(adRequest);
   		} catch (Exception localException2) { }        	      
   		
        setContentView(localRelativeLayout);
    }
        
    /**
     * Set the ads visible.
     * Runs on the UI thread.
     */
    public void showAd() {
    	try {
		
    		// The field is copied into a final local so the Runnable can capture it. The null
    		// check happens later, when the UI thread runs the posted task.
    		final AdView adLayout = adView;	    	
			runOnUiThread( new Runnable() {
				public void run() {
					if(adLayout != null){ 		
					    	adLayout.setEnabled(true);
					    	adLayout.setVisibility(View.VISIBLE);
					    	adLayout.resume();
					}
				}
			});
    	} catch (Exception e) {}    	
	}
    
    /**
     * pause and Removes ads.
     * Runs on the UI thread.
     */
	public void hideAd(){
		try{		
			
				// MainGamePanel calls hideAd and then showAd on every touch release, so these two
				// posted tasks run in that order on the UI thread.
				final AdView adLayout = adView;	
				runOnUiThread( new Runnable() {
					public void run() {
						if(adLayout != null){ 								
								adLayout.pause();
					    		adLayout.setEnabled(false);
					    		adLayout.setVisibility(View.GONE);
						}				
					}
				});					
		} catch (Exception e){ }				
	}
	
    @Override
    public void onResume(){
    	super.onResume();    	
    	// The panel's onResume starts a new MainThread if the previous one has terminated, so the
    	// drawing loop stopped in onPause comes back here.
    	mainGamePanel.onResume();    	    	
    	try{
    		if (adView != null)
    			adView.resume();
    	} catch(Exception e){ }    	
    }
    
    @Override
    public void onPause(){
    	super.onPause();
    	try{
    		if (adView != null)
    			adView.pause();	
    	} catch (Exception e){ }    	
    	
    	try {
	        // Clearing the running flag ends the while(running) loop in MainThread after its
	        // current frame. If no thread has been created yet, the resulting exception is
	        // swallowed.
	        if (thread.isAlive())
	        	thread.setRunning(false);
    	} catch (Exception e){ }    	
    }
    
    @Override
    public void onStop(){
    	super.onStop();
    }
    
    @Override
    public void onStart(){
    	super.onStart();
    }
    
    @Override
    public void onRestart(){
    	super.onRestart();
    }
    
    @Override
    public void onBackPressed(){
    	 super.onBackPressed(); 
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig){
    	super.onConfigurationChanged(newConfig);
    }      
        
    @Override
    protected void onDestroy() {
      // The ad is destroyed before super.onDestroy so its resources are released while the
      // activity still exists.
      try{
    	  if (adView != null) {
    		  adView.destroy();
    	  }
      } catch (Exception localException) { }
    	
      super.onDestroy();
    }  
		
	/**
	 * Open the given address on the navigator
	 */	
	public void openInternetAdress(String toInternetAdress){
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(toInternetAdress));
		startActivity(browserIntent);
	    		    
	}//openInternetAdress()
	
	/**
	 * An option of 1 shows the five-star rating request; any other value shows the clear-picture
	 * confirmation. Only the button labelled with optYes reports back, by passing the same option
	 * to menuRight.optionAccepted. The optNo button just dismisses the dialog.
	 */
	public void rightMenuActions(final byte option, final MainRightMenu menuRight) {
		String optMenuTitle = "", optMenuMessage = "", optYes = "", optNo = "";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);		 
		if (option == 1) {
			AppLanguage appLanguage = new AppLanguage();
			
			if (appLanguage.getLanguage().contains("POR")) {
				optMenuTitle = "5 estrelas";				
				optMenuMessage = "Precisamos de sua ajuda para aumentar a nota do Celebrities Face " +
						"Match Hollywood na Play Store! Caso goste do app, nos dê 5 estrelas, é " +
						"rápido e fácil! Muito obrigado!";
				optYes = "SIM! Vou ajudar!";
				optNo = "depois. :(";					
							
			} else {
				optMenuTitle = "5 stars";				
				optMenuMessage = "We need your help to increase Celebrities Face Match " +
						"Hollywood's grade at Play Store! If you like it, give us 5 stars, it's " +
						"easy and fast! Thank you very much!";
				optYes = "YES! I'll help!";
				optNo = "later. :(";									
			}		    		
		} else {
			AppLanguage appLanguage = new AppLanguage();
			
			if (appLanguage.getLanguage().contains("POR")) {
				optMenuTitle = "confirmar";				
				optMenuMessage = "Limpar a foto? Qualquer alteração não salva será perdida.";
				optYes = "sim";
				optNo = "não";					
							
			} else {
				optMenuTitle = "confirm";				
				optMenuMessage = "Clear picture? Any unsaved change will be lost.";
				optYes = "ok";
				optNo = "cancel";									
			}		    		
		}				
		
	    builder.setTitle(optMenuTitle); 
	    builder.setMessage(optMenuMessage); 			    			    
	    	
	    // The accepting label optYes is registered on the negative button slot, so its listener is
	    // the one that forwards the choice to the menu.
	    builder.setNegativeButton(optYes, new DialogInterface.OnClickListener() { 
			@Override
			public void onClick(DialogInterface arg0, int arg1) { 				
				menuRight.optionAccepted(option);		    					    	    					
			} 
		});
			    	
	    // The declining label is placed on the positive button slot with an empty listener, so
	    // pressing it only closes the dialog.
	    builder.setPositiveButton(optNo, new DialogInterface.OnClickListener() { 
			@Override
			public void onClick(DialogInterface arg0, int arg1) {			    		 
			} 
		});
			    
	    AlertDialog alert = builder.create(); 
	    alert.show(); 
	}//rightMenuActions()
	
	public void downloadGridTrick() {
		String optMenuTitle = "", optMenuMessage = "", optYes = "", optNo = "";
		AlertDialog.Builder builder = new AlertDialog.Builder(this);		 
			// Unlike rightMenuActions, this dialog has a single variant, and only the text changes
			// between languages.
			AppLanguage appLanguage = new AppLanguage();
			
			if (appLanguage.getLanguage().contains("POR")) {
				optMenuTitle = "Interstellar Patrol";				
				optMenuMessage = "Voe pelo universo, destrua seus inimigos e salve sua base da " +
						"destruição, com gráficos incríveis! Baixe agora grátis na Google Play Store!";
				optYes = "SIM!";
				optNo = "depois";					
							
			} else {
				optMenuTitle = "Interstellar Patrol";				
				optMenuMessage = "Fly through the universe, destroy your enemies and save " +
						"your base from destruction, with incredible graphics! Download now for Free at " +
						"Google Play Store!";
				optYes = "YES!";
				optNo = "later";									
			}		    					
		
	    builder.setTitle(optMenuTitle); 
	    builder.setMessage(optMenuMessage); 			    			    
	    builder.setPositiveButton(optYes, new DialogInterface.OnClickListener() { 
			@Override
			public void onClick(DialogInterface arg0, int arg1) { 				
				try {
						// The market: link is tried first. If startActivity throws, for example
						// when nothing handles that scheme, the https Play Store page is opened
						// instead.
						MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse
								("market://details?id=com.example.interstellar.patrol.arcade.hd")));
				} catch (Exception e) {
					MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse
							("https://play.google.com/store/apps/details?id=com.example.interstellar.patrol.arcade.hd")));
				} 				    	    					
			} 
		});
	    builder.setNegativeButton(optNo, new DialogInterface.OnClickListener() { 
			@Override
			public void onClick(DialogInterface arg0, int arg1) {			    		 
			} 
		});
			    
	    AlertDialog alert = builder.create(); 
	    alert.show(); 
	}//downloadGridTrick()
	
	/**
	 * Show an alert dialog with the given title and text.		
	 * @param textTitle : alert dialog title.
	 * @param textMessage : alert dialog text.
	 */
	public void alertBox(final String textTitle, final String textMessage){		

		// Building and showing the dialog is posted to the UI thread, so alertBox can be called
		// from a thread other than the UI thread. The single "ok" button only closes the dialog.
		runOnUiThread(new Runnable() {
	         public void run() { 				
	        	AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this); 				
				builder.setTitle(textTitle); 
				builder.setMessage(textMessage); 			    			    
				builder.setPositiveButton("ok", new DialogInterface.OnClickListener() { 
							@Override
							public void onClick(DialogInterface arg0, int arg1) { 				    					
								    	    					
							} 
				});
					
				AlertDialog alert = builder.create(); 
				alert.show(); 	        	    	        	
	         } 
		});	      	   
					
	}//alertBox()
	
} //MainActivity
