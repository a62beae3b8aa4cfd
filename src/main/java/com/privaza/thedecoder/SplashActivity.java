/*
 * Shows a splash layout with the action bar hidden. A background thread sleeps 1.5 s and then
 * starts the main screen by its custom action, limited to this package. Back is ignored during the
 * wait, and onPause finishes the splash so it does not stay in the back stack once the next screen
 * covers it.
 */
package com.privaza.thedecoder;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity implements Runnable{

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getSupportActionBar().hide();

        Thread thread= new Thread(this);
        thread.start();
    }//OnCreate

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }//onKeyDown

    @Override
    protected void onPause(){
        super.onPause();
        finish();
    }//onPause

    @Override
    public void run(){

        try{
            // Even when the sleep is interrupted, the finally block still launches the main
            // screen.
            Thread.sleep(1500);
        }catch(InterruptedException e){
            e.printStackTrace();
        }finally{

            Intent iMain=new Intent("com.privaza.thedecoder.MAINACTIVITY");
            iMain.setPackage(getApplicationContext().getPackageName());
            startActivity(iMain);
        }

    }//run

}//SplashActivity Class
