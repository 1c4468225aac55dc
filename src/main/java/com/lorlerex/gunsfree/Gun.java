/*
 * Holds what one weapon needs for display and firing: drawable ids for a thumbnail and a large
 * image, whether it uses a magazine, whether it fires while held, the rounds per magazine, how
 * many rounds each magazine image covers, and the minimum gap between shots. The id constructor
 * fills these from a fixed table for ids 1 to 8 through setProperties. The second constructor sets
 * only the images and flags.
 */
package com.lorlerex.gunsfree;

public class Gun{
	public int imgSmall;
	public int imgGun;
	public int gunId;
	public boolean hasMagazine=false;
	public boolean isFullAutomatic=false;
	public int[] bullets;
	int numOfBullets;
	/**
	 * Rounds covered by each magazine image. With 30 rounds and a step of 3, the magazine has
	 * images 0 to 10, one per three rounds. It must be nonzero for any gun that has a magazine,
	 * since GunShowActivity divides round counts by it.
	 */
	int magStep;
	int shotDelayMs=200;
	String gunName;
	
	/**
	 * An id outside 1 to 8 leaves both images at 0, numOfBullets and magStep at 0, gunName null
	 * and shotDelayMs at 200.
	 */
	public Gun(int gunId){
		this.gunId=gunId;
		switch (gunId){
		case 1:
			setProperties(R.drawable.gun_small,R.drawable.gun,true,6,1,false);
			gunName="gun";
			shotDelayMs=100;
			break;
		case 2:
			setProperties(R.drawable.grenade_small,R.drawable.grenade,false,6,1,false);
			gunName="grenade";
			shotDelayMs=200;
			break;
		case 3:
			setProperties(R.drawable.shotgun_small,R.drawable.shotgun,true,2,1,false);
			gunName="shotgun";
			shotDelayMs=300;
			break;
		case 4:
			setProperties(R.drawable.revolver_small,R.drawable.revolver,true,6,1,false);
			gunName="revolver";
			shotDelayMs=200;
			break;
		case 5:
			setProperties(R.drawable.kalasnikof_small,R.drawable.kalasnikof,true,30,3,true);
			gunName="kalasnikof";
			shotDelayMs=60;
			break;
		case 6:
			setProperties(R.drawable.uzi_small,R.drawable.uzi,true,40,4,true);
			gunName="uzi";
			shotDelayMs=60;
			break;
		case 7:
			setProperties(R.drawable.bazookas_small,R.drawable.bazookas,false,6,1,false);
			gunName="bazookas";
			shotDelayMs=500;
			break;
		case 8:
			setProperties(R.drawable.sniper_small,R.drawable.sniper,true,5,1,false);
			gunName="sniper";
			shotDelayMs=400;
			break;
		}
	}
	
	/**
	 * Leaves numOfBullets, magStep and gunName unset and shotDelayMs at 200.
	 */
	public Gun(int gunId,int imgSmall, int imgGun, boolean hasMagazine,boolean isFullAutomatic) {
		this.gunId=gunId;
		this.imgSmall = imgSmall;
		this.imgGun = imgGun;
		this.hasMagazine = hasMagazine;
		this.isFullAutomatic = isFullAutomatic;
	}
	
	private void setProperties(int imgSmall, int imgGun,
			boolean hasMagazine, int numOfBullets, int magStep, boolean isFullAutomatic) {
		this.imgSmall = imgSmall;
		this.imgGun = imgGun;
		this.hasMagazine = hasMagazine;
		this.numOfBullets = numOfBullets;
		this.magStep=magStep;
		this.isFullAutomatic = isFullAutomatic;
	}
}
