/*
 * Loads and plays gun sound effects through an Android SoundPool, and vibrates the phone on
 * firing. The constructor calls initSounds, which loads the two empty-gun clicks plus only the
 * clips for the given gun's gunId, keyed by the int constants in soundPoolMap. performSoundAction
 * stores the action in the shared action field, then dispatches by gunId to a per-gun method that
 * picks fire (0) or reload (1). playSound reads that field to decide whether to vibrate, and
 * release frees the pool when playback is finished.
 */
package com.lorlerex.gunsfree;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;

import java.util.HashMap;
import java.util.Random;

public class PlaySound {
	
	/**
	 * Created in initSounds with room for at most four streams playing at the same time.
	 */
	private SoundPool soundPool;
    	/**
    	 * Maps the sound constants below to the sample IDs returned by SoundPool.load, and holds
    	 * entries only for clips initSounds loaded.
    	 */
    	private HashMap<Integer, Integer> soundPoolMap;
   	Context myContext;
    
    /**
     * The context is kept for loading raw resources and for looking up the audio and vibrator
     * services on every playSound call.
     */
    PlaySound(Context cont , Gun gun)    {
    	myContext = cont;
    	initSounds(gun);
    }
    
	/**
	 * Keys into soundPoolMap only: distinct small ints, unrelated to the R.raw resource IDs they
	 * are paired with.
	 */
	public static final int ak47_0 = 1;
	public static final int ak47_1 = 2;
	public static final int ak47_2 = 3;
	public static final int ak47_3 = 4;
	public static final int ak47_reload = 5;
	public static final int grenade_throw = 6;
	public static final int grenade_reload = 7;
	public static final int handgun_shot = 8;
	public static final int handgun_reload = 9;
	public static final int revolver_shot = 10;
	public static final int revolver_reload = 11;
	public static final int rpg_shot = 12;
	public static final int rpg_reload = 13;
	public static final int shotgun_shot = 14;
	public static final int shotgun_reload = 15;
	public static final int sniper_shot = 16;
	public static final int sniper_reload = 17;
	public static final int uzi_0 = 18;
	public static final int uzi_1 = 19;
	public static final int uzi_2 = 20;
	public static final int uzi_3 = 21;
	public static final int uzi_reload = 22;
	public static final int empty_pistol = 23;
	public static final int empty_rifle = 24;
	
	
	/**
	 * SoundPool.load decodes asynchronously, so a clip played immediately after construction may
	 * not be ready yet. Each call replaces both the pool and the map, which discards every earlier
	 * load.
	 */
	public void initSounds(Gun gun){
   	 	soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
    	 	soundPoolMap = new HashMap<Integer, Integer>();
	    	// The empty-gun clicks are loaded before the switch, so they exist for every gunId,
	    	// including unknown ones.
	    	soundPoolMap.put(empty_pistol, soundPool.load(this.myContext, R.raw.empty_pistol, 1));
	    	soundPoolMap.put(empty_rifle, soundPool.load(this.myContext, R.raw.empty_rifle, 1));
	    	// Only the sounds of the selected gun are loaded
	    	switch (gun.gunId) {
			case 1:
				soundPoolMap.put(handgun_shot, soundPool.load(this.myContext, R.raw.handgun_shot, 1));
				soundPoolMap.put(handgun_reload, soundPool.load(this.myContext, R.raw.handgun_reload, 1));
				break;
			case 3:
				soundPoolMap.put(shotgun_shot, soundPool.load(this.myContext, R.raw.shotgun_shot, 1));
				soundPoolMap.put(shotgun_reload, soundPool.load(this.myContext, R.raw.shotgun_reload, 1));
				break;
			case 5:
				soundPoolMap.put(ak47_0, soundPool.load(this.myContext, R.raw.ak47_0, 1));
				soundPoolMap.put(ak47_1, soundPool.load(this.myContext, R.raw.ak47_1, 1));
				soundPoolMap.put(ak47_2, soundPool.load(this.myContext, R.raw.ak47_2, 1));
				soundPoolMap.put(ak47_3, soundPool.load(this.myContext, R.raw.ak47_3, 1));
				soundPoolMap.put(ak47_reload, soundPool.load(this.myContext, R.raw.ak47_reload, 1));
				break;
			case 2:
				soundPoolMap.put(grenade_throw, soundPool.load(this.myContext, R.raw.grenade_throw, 1));
				soundPoolMap.put(grenade_reload, soundPool.load(this.myContext, R.raw.grenade_throw, 1));
				break;
			case 6:
				soundPoolMap.put(uzi_0, soundPool.load(this.myContext, R.raw.uzi_0, 1));
				soundPoolMap.put(uzi_1, soundPool.load(this.myContext, R.raw.uzi_1, 1));
				soundPoolMap.put(uzi_2, soundPool.load(this.myContext, R.raw.uzi_2, 1));
				soundPoolMap.put(uzi_3, soundPool.load(this.myContext, R.raw.uzi_3, 1));
				soundPoolMap.put(uzi_reload, soundPool.load(this.myContext, R.raw.uzi_reload, 1));
				break;
			case 7:
				soundPoolMap.put(rpg_shot, soundPool.load(this.myContext, R.raw.rpg_shot, 1));
				soundPoolMap.put(rpg_reload, soundPool.load(this.myContext, R.raw.rpg_shot, 1));
				break;
			case 4:
				soundPoolMap.put(revolver_shot, soundPool.load(this.myContext, R.raw.revolver_shot, 1));
				soundPoolMap.put(revolver_reload, soundPool.load(this.myContext, R.raw.revolver_reload, 1));
				break;
			case 8:
				soundPoolMap.put(sniper_shot, soundPool.load(this.myContext, R.raw.sniper_shot, 1));
				soundPoolMap.put(sniper_reload, soundPool.load(this.myContext, R.raw.sniper_reload, 1));
				break;
			default:
				break;
			} 
	}
	
	/**
	 * Plays at the music stream's relative level plus 0.5. For example, a current volume of 6 on a
	 * 15-step stream gives 0.4 + 0.5 = 0.9, and full volume gives 1.5.
	 */
	public void playSound(int sound){         
	    AudioManager mgr = (AudioManager)myContext.getSystemService(Context.AUDIO_SERVICE);
	    float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
	    float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	    float volume = streamVolumeCurrent / streamVolumeMax;
	    volume += 0.5;
		Vibrator v = (Vibrator) myContext.getSystemService(Context.VIBRATOR_SERVICE);
	    // Reads the action left by the most recent performSoundAction, so direct calls such as
	    // empty_pistol also vibrate if the last action was a fire.
	    if (action == 0) {
	    	// vibrate the phone when firing
			v.vibrate(100);
		}
	    // The arguments are left and right volume, priority 1, loop 0 (play once) and rate 1.0
	    // (normal speed).
	    soundPool.play(this.soundPoolMap.get(sound), volume, volume, 1, 0, 1.0f);
	}
	
	/**
	 * Returns true in every case, without consulting the pool.
	 */
	public boolean isPlaying(){
		return true;
	}
	/**
	 * Written only by performSoundAction and read by playSound to choose whether to vibrate.
	 */
	public int action;
	/**
	 * gunId 1 to 8 selects a gun and any other value does nothing. Within each gun method, action
	 * 0 fires, 1 reloads and other values play nothing.
	 */
	public void performSoundAction(int gunId , int action){
		this.action = action;
		switch (gunId) {
		case 1:
			handgun(action);
			break;
		case 3:
			shotgun(action);
			break;
		case 5:
			ak47(action);
			break;
		case 2:
			grenade(action);
			break;
		case 6:
			uzi(action);
			break;
		case 7:
			rpg(action);
			break;
		case 4:
			revolver(action);
			break;
		case 8:
			sniper(action);
			break;
		default:
			break;
		}
	}
	
	public void handgun(int action){
		switch (action) {
		case 0:
			handgun_fire();
			break;
		case 1:
			handgun_reload();
		default:
			break;
		}
	}
	
	public void handgun_fire(){
		playSound(handgun_shot);
	}
	
	public void handgun_reload(){
		playSound(handgun_reload);
	}
	
	public void grenade(int action){
		switch (action) {
		case 0:
			grenade_fire();
			break;
		case 1:
			grenade_reload();
		default:
			break;
		}
	}
	
	public void grenade_fire(){
		playSound(grenade_throw);
	}
	
	
	/**
	 * Grenade reload plays no sound and does not vibrate.
	 */
	public void grenade_reload(){
		
	}
	
	public void shotgun(int action){
		switch (action) {
		case 0:
			shotgun_fire();
			break;
		case 1:
			shotgun_reload();
		default:
			break;
		}
	}
	
	public void shotgun_fire(){
		playSound(shotgun_shot);
	}
	
	
	public void shotgun_reload(){
		playSound(shotgun_reload);
	}
	
	public void revolver(int action){
		switch (action) {
		case 0:
			revolver_fire();
			break;
		case 1:
			revolver_reload();
		default:
			break;
		}
	}
	
	
	public void revolver_fire(){
		playSound(revolver_shot);
	}
	
	public void revolver_reload(){
		playSound(revolver_reload);
	}
	
	/**
	 * Shared by ak47_fire and uzi_fire to pick among their four shot clips.
	 */
	Random generator = new Random();
	public void ak47(int action){
		switch (action) {
		case 0:
			ak47_fire();
			break;
		case 1:
			ak47_reload();
		default:
			break;
		}
	}
	
	public void ak47_fire(){
		System.out.println("Firing");
		// nextInt(4) returns 0 to 3 with equal odds, so each of the four clips plays about a
		// quarter of the time.
		switch (generator.nextInt(4)) {
		case 0:
			playSound(ak47_0);
			break;
		case 1:
			playSound(ak47_1);
			break;
		case 2:
			playSound(ak47_2);
			break;
		case 3:
			playSound(ak47_3);
		default:
			break;
		}
	}
	
	
	public void ak47_reload(){
		System.out.println("Reloading");
		playSound(ak47_reload);
	}
	
	public void uzi(int action){
		switch (action) {
		case 0:
			uzi_fire();
			break;
		case 1:
			uzi_reload();
		default:
			break;
		}
	}
	
	public void uzi_fire(){
		System.out.println("Firing");
		// Same four-way random choice as ak47_fire, using the uzi clips.
		switch (generator.nextInt(4)) {
		case 0:
			playSound(uzi_0);
			break;
		case 1:
			playSound(uzi_1);
			break;
		case 2:
			playSound(uzi_2);
			break;
		case 3:
			playSound(uzi_3);
			break;
		default:
			break;
		}
	}
		
	public void uzi_reload(){
		System.out.println("Reloading");
		playSound(uzi_reload);
	}
	
	public void rpg(int action){
		switch (action) {
		case 0:
			rpg_fire();
			break;
		case 1:
			rpg_reload();
		default:
			break;
		}
	}
	
	public void rpg_fire(){
		playSound(rpg_shot);
	}
	
	/**
	 * RPG reload plays no sound and does not vibrate.
	 */
	public void rpg_reload(){
		
	}
	
	public void sniper(int action){
		switch (action) {
		case 0:
			sniper_fire();
			break;
		case 1:
			sniper_reload();
		default:
			break;
		}
	}
	
	public void sniper_fire(){
		playSound(sniper_shot);
	}
	
	public void sniper_reload(){
		playSound(sniper_reload);
	}

	/**
	 * Usable whatever gun was passed to the constructor, since initSounds always loads this click.
	 */
	public void empty_pistol(){
		playSound(empty_pistol);
	}
	
	public void empty_rifle(){
		playSound(empty_rifle);
	}
	
        /**
         * Frees the pool's native resources. Playing afterwards needs a fresh pool from
         * initSounds.
         */
        public void release(){   
            soundPool.release();
        }
}
