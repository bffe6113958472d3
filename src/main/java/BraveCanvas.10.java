import java.util.Vector;
import javax.microedition.lcdui.Image;

import jg.AnimPlayer;
import jg.AnimSet;
import jg.CellLayer;
import jg.Gob;
import jg.JgCanvas;
import jg.Resources;

public class BraveCanvas extends JgCanvas implements BraveConstants{

	short heightfactor = 50;
	static short meridaPositionLimitX = 80;
	short meridaPositionLimitY = 133;
	short distanceY = 0;
	boolean down = false;
	boolean up = false;
	int tempLimitB= 0;
	boolean stopUpDownPanning = false;

	public static short caughtDistanceX = 0;
	public static short caughtDistanceY = 0;
	short coughtPanningWidthFactor = 15;
	short coughtDelay = 0;
	
	public static byte motherBearPan = 0;
	
	public static byte level = 6;
	public static byte startFromCheckPoint = 0;
	public static boolean cheatsMenuOn = false;

	boolean afterPanning = false;
	byte currentPathPoint = 0;
	public static boolean conversationflag = false;
	boolean conversationAtStart = false;
	boolean conversationBeforLevelPage = false;
	boolean tapestry = false;
	
	short currentConversationtxt = 0;
	short startConversationtxt = 0;
	short endConversationtxt = 0;
	public static short subPage=0;
	
	short gameOverCloseCounter;
	
	public Gob[] directionArrowGob;
	public AnimSet directionArrowAnimSet;
	public AnimPlayer directionArrowAnimPlayer;
	public AnimPlayer directionArrowAnimPlayer1;
		
	public static boolean isTutorial = true;
	
	int oldViewWindowGetX,oldViewWindowGetY;
	
	static byte gameState;
	
	static int lvl2WinX = 4080;
	
	short lastAnimationCollisionElement;
	public boolean shakeEffect = false;

	public static short interactableObjectAt = -1;
	public boolean level2RollingStoneAdded;
	public static boolean ropeArrowUnlocked = false;
	public static boolean canPickUpNecklace = false;
	public static boolean hideFromRight = false;
	
	boolean crossedSplit01,crossedSplit02;
	static short shotArrowPositionY;
	int objY,objX;
	int saveX,saveY;

	public static int saveImageStartY,objStartY,objStartX;
	public static LevelElement paintAnimPlayerDoor;
	static boolean morduActivated;
	public static AnimPlayer necklaceAnimPlayer;
	static boolean morduDead;
	public static int mapStatrX;
	public static LevelElement[] secretDoorSwitch;
	public static boolean secretDoorOpen;
	
	int angusSpeed;

	public static Image pauseImg;
	
	public static int ElinorX;
	
	int[] WitchDoor;
	public static boolean autoWalk = false;
	public static short autoWalkDistance = 0;
	public static boolean autoWalkFacingRightAtEnd = false;
	public static byte autoWalkStateAtEnd = 0;
	public static byte autoWalkAnimIndexAtEnd = 0;
	public static byte bowAttackAngle = 0, objectsCollected =0;
	static byte enemiesDead;

	public static boolean releaseKeys = false;

	public static Merida merida;
	
	int tileWidth,tileHeight,rowCount;
	CellLayer tilesLayer;
	
	// popup table: [i][0] popup id, [i][1] set to 1 once the popup was shown
	short popUpChk[][];

	public static int	currentVisp;
	int visp[][];
	public static AnimSet vispAnimset;
	public static AnimPlayer VispAnimPlayer,VispAnimPlayer1;
	public static AnimSet witchDoorAnimset;
	public static AnimPlayer WitchDoorAnimPlayer;
	public static AnimSet boarAnimset,ravenAnimset;
	public static AnimSet morduAnimset;
	public static boolean notSwitched;
	
	public static LevelElement[] unlockDoorIds;
	
	public static Vector tempTerrainVector;
	public static Vector[] terrainVector;
	public static int maxTracks;
	public static byte cameraTrack;
	public static short currentTutorialPopup = 0;
	public static AnimPlayer levelElementIndicationAnimPlayer;
	public static AnimSet levelElementIndicationAnimSet;
	public static AnimSet hudAnimSet;
	public static AnimSet idleAngusAnimSet;
	public static AnimSet hudIcon;
	public static AnimPlayer hudIconAnimPlayer;
	public static AnimPlayer ArrowBlastAnimPlayer;
	public static AnimSet arrowsAnimSet;
	public static AnimPlayer ElinorBearAnimPlayer;
	public static AnimSet[] entities;
	public static AnimSet[] jungleEntities;
	public static AnimSet[] kitchenEntities;
	public static AnimSet stones;
	public static short caughtByCurrentX;
	public static short caughtByCurrentY;
	public static byte maxGaurds;
	static short waittingCounter;
	
	public static Vector pathFollower;
	public static Vector tempPathFollower;
	public AnimSet animSetPathFollower,animSetPathFollowerLordMachintosh,animSetPathFollowerElinorBear,animSetPathFollowerLordMacGuffin,animSetPathFollowerLordDingWall;
	public int elinorX, elinorY;
	public byte elinorCurrState = 0;
	public AnimPlayer[] kidAnimPlayer;

	public boolean followMerida = false, followElinor=false,followSwitch=false;

	LevelElement[] door;
	public short doorCounter;
	
	// Loads the current level in steps, one step per call, selected by BraveInterface.loadCounter
	public void loadGame(){
		
		if(BraveInterface.loadCounter == 4 || cheatsMenuOn){
			unloadGame();
			if(subPage==19)
				loadLevelPageResources();
			// load directional arrows at the start of level only

			directionArrowGob = Resources.getGobs(1035);
			directionArrowAnimSet = Resources.getAnimSet(1026);
			directionArrowAnimSet.setGobs(directionArrowGob);
			directionArrowAnimPlayer = new AnimPlayer(directionArrowAnimSet);
			directionArrowAnimPlayer1 = new AnimPlayer(directionArrowAnimSet);
			if(level != 0){
				directionArrowAnimPlayer.setAnimIndex(0);
				directionArrowAnimPlayer1.setAnimIndex(1);
			}
			else{
				directionArrowAnimPlayer.setAnimIndex(2);
			}
			
			pauseImg = Resources.getImage(1052);
			objStartY = -50;
			objStartX = 290;
			objX = objStartX;
			objY = objStartY;
			saveImageStartY = 420;
			saveY = saveImageStartY;
			saveX = 120;
			hudIcon = Resources.getAnimSet(1025);
			hudIcon.setGobs(Resources.getGobs(1034));
			hudIconAnimPlayer = new AnimPlayer(hudIcon);
		}
		switch(level)
		{
		case 0:{
			AnimSet knifeAnimPlayer = null;
			AnimSet necklaceAnimSet = null;
			if(BraveInterface.loadCounter == 5){

				morduActivated = false;
				morduDead = false;
				
				door = new LevelElement[10];
				doorCounter=0;
				objectsCollected = 0;
				followMerida = false;
				followElinor = false;
				elinorCurrState = 0;
				kidArray = new int[3][4];
				kidAnimPlayer = new AnimPlayer[3];
				hideFromRight = false;
				caughtByCurrentX = -1;
				caughtByCurrentY = -1;
				canPickUpNecklace = false;
				gameState = 0;
				gameOverCloseCounter = 0;
				maxTracks=0;
				maxGaurds = 0;
				terrainVector = null;
				tempTerrainVector = null;
				tempPathFollower = null;
				tempTerrainVector = new Vector(0,0);
				tempPathFollower = new Vector(0,0);
				interactableObjectAt = -1;
				oldViewWindowGetY = 0;
				oldViewWindowGetX = 0;
				lastAnimationCollisionElement = -1;
				isTutorial = false;
				shakeEffect = false;
				
				hudIcon = Resources.getAnimSet(1025);
				hudIcon.setGobs(Resources.getGobs(1034));
				hudIconAnimPlayer = new AnimPlayer(hudIcon);

				levelElementIndicationAnimSet = Resources.getAnimSet(21504);
				levelElementIndicationAnimSet.setGobs(Resources.getGobs(21505));
				levelElementIndicationAnimPlayer = new AnimPlayer(levelElementIndicationAnimSet);
				levelElementIndicationAnimPlayer.setAnimIndex(0);
				
				levelElementIndicationAnimPlayer.setX(220);
				levelElementIndicationAnimPlayer.setY(400);
			}
			else if(BraveInterface.loadCounter == 6){
				
				entities = new AnimSet[8]; // Animsets

				for(int i=0;i<entities.length;i++){
					entities[i] = Resources.getAnimSet(10240+i);
					entities[i].setGobs(Resources.getGobs(10248+i));		
				}
			}
			else if(BraveInterface.loadCounter == 7){
				// path followers
				animSetPathFollower = Resources.getAnimSet(2049);
				animSetPathFollower.setGobs(Resources.getGobs(2058));
				
				animSetPathFollowerLordMachintosh = Resources.getAnimSet(2056);
				animSetPathFollowerLordMachintosh.setGobs(Resources.getGobs(2065));
								
				idleAngusAnimSet = Resources.getAnimSet(2048);
				idleAngusAnimSet.setGobs(Resources.getGobs(2057));
			}
			else if(BraveInterface.loadCounter == 8){
				pathFollower = new Vector(0,0);
				
				levelElementFrontLayer = new Vector(0,0);
				levelElementCollisionLayer = new Vector(0,0);
				levelElementArrowLayer = new Vector(0,0);
				levelElementAnimationCollisionLayer = new Vector(0,0);
				levelElementLayer01 = new Vector(0,0);
				levelElementLayer02 = new Vector(0,0);
				levelElementMapLayerBack = new Vector(0,0);
				levelElementMapLayer = new Vector(0,0);
				levelElementLakeLayer = new Vector(0,0);
				levelLoadResource(20481);
				loadTerrain();
				loadGaurds();
			}
			else if(BraveInterface.loadCounter == 9){
				PathPoint startPt = ((PathPoint)terrainVector[5].elementAt((0)));
				PathPoint lastPt = ((PathPoint)terrainVector[5].elementAt(terrainVector[5].size()-1));
				// stair start and end points of tracks 5 and 4
				{
					levelElementMapLayerBack.addElement(new LevelElement((byte)120,entities[4].getFrame(entities[4].getFrameNumber()-1),(short)startPt.x,(short)startPt.y,(byte)5));	
					levelElementMapLayerBack.addElement(new LevelElement((byte)120,entities[4].getFrame(entities[4].getFrameNumber()-1),(short)lastPt.x,(short)lastPt.y,(byte)5));	
					startPt = (PathPoint)terrainVector[4].elementAt((0));
					lastPt = (PathPoint)terrainVector[4].elementAt(terrainVector[4].size()-1);			

					levelElementMapLayerBack.addElement(new LevelElement((byte)120,entities[4].getFrame(entities[4].getFrameNumber()-1),(short)startPt.x,(short)startPt.y,(byte)4));	
					levelElementMapLayerBack.addElement(new LevelElement((byte)120,entities[4].getFrame(entities[4].getFrameNumber()-1),(short)lastPt.x,(short)lastPt.y,(byte)4));	
				}
				for(byte b = STAIR_LEVEL_CHANGE_TRACK_START_GOING_RIGHT[level];b<terrainVector.length;b++){
					startPt = ((PathPoint)terrainVector[b].elementAt((0)));
					lastPt = ((PathPoint)terrainVector[b].elementAt(terrainVector[b].size()-1));
					if(b>=STAIR_LEVEL_CHANGE_TRACK_START_GOING_LEFT[level]){
						startPt = ((PathPoint)terrainVector[b].elementAt(terrainVector[b].size()-1));
						lastPt = ((PathPoint)terrainVector[b].elementAt(0));		
					}
					// Initializing Stairs
					if(b!=6)
						levelElementMapLayerBack.addElement(new LevelElement((byte)121,entities[4].getFrame(entities[4].getFrameNumber()-1),(short)startPt.x,(short)startPt.y,(byte)b));
					levelElementMapLayerBack.addElement(new LevelElement((byte)120,entities[4].getFrame(entities[4].getFrameNumber()-1),(short)lastPt.x,(short)lastPt.y,(byte)b));	
				}
				levelElementMapLayerBack.addElement(new LevelElement((byte)121,entities[4].getFrame(entities[4].getFrameNumber()-1),(short)((PathPoint)terrainVector[6].elementAt((0))).x,(short)((PathPoint)terrainVector[6].elementAt((0))).y,(byte)6));
				((PathPoint)terrainVector[6].elementAt((0))).y += 100;
				((PathPoint)terrainVector[6].elementAt((1))).y += 100;

				// move the elements of entities[6] to the end of the map layer
				for(int i = 0;i<levelElementMapLayer.size();i++){
					if(((LevelElement)levelElementMapLayer.elementAt(i)).frame.getAnimSet() == entities[6]){
						LevelElement tempElement = ((LevelElement)levelElementMapLayer.elementAt(i));
						levelElementLakeLayer.addElement(tempElement);
						levelElementMapLayer.removeElementAt(i);
					}
				}
				while(levelElementLakeLayer.size()>0){
					LevelElement tempElement = ((LevelElement)levelElementLakeLayer.elementAt(0));
					levelElementMapLayer.addElement(tempElement);
					levelElementLakeLayer.removeElementAt(0);
				}
			}
			else if(BraveInterface.loadCounter == 10){
				inintializeKidVariables();
				merida = new Merida(this);
				paintAnimPlayerDoor = null;
				autoWalk = false;
				autoWalkDistance = 0;
				autoWalkStateAtEnd = 0;
				autoWalkAnimIndexAtEnd = 0;

				merida.health = 100 ;
		
				angusSpeed  = 50;
				heightfactor = 70;

				meridaPositionLimitX = 80;
				meridaPositionLimitY = 133;

				distanceY = 0;
				down = false;
				up = false;
				stopUpDownPanning = false;


				caughtDistanceX = 0;
				caughtDistanceY = 0;
				coughtPanningWidthFactor = 15;
				coughtDelay = 0;

				currentPathPoint = 0;

				merida.currentTrack = trackNo[level][startFromCheckPoint];
				PathPoint startPt = ((PathPoint)terrainVector[merida.currentTrack].elementAt((currentPathPoint)));
				tilesLayer.viewWindowSetPosition(cameraIndex[level][2*startFromCheckPoint], cameraIndex[level][2*startFromCheckPoint+1]);
				
				switch(startFromCheckPoint){
				case 0:
					followElinor = false;
					break;
				case 1:
				case 2:
				case 3:
					followElinor = true;
					followMerida = false;
					elinorX = 5000;
					kidArray[0][0] = elinorX;
					kidArray[1][0] = elinorX;
					kidArray[2][0] = elinorX;
					activatePath();
					canPickUpNecklace = true;
					for(int i = 0;i<levelElementMapLayerBack.size();i++){
						if(((LevelElement)levelElementMapLayerBack.elementAt(i)).keyInfo == 3){
							levelElementMapLayerBack.removeElementAt(i);
							i--;
						}
					}
					necklaceAnimPlayer.setAnimIndex(1);
					
					for(int i = 0;i<popUpChk.length;i++){
						switch( popUpChk[i][0]){
						case 1:
						case 3:
						case 4:
						case 8:
						case 11:
						case 13:
						case 15:
						case 16:
						case 18:
						case 19:
							popUpChk[i][1] = 1;
							break;
						}
					}
					objectsCollected =4; 
					activateGaurds();
					break;
				}
				
				if( conversationflag ){
					
					tapestry = true;
					
					merida.currentTrack = 1;
					merida.currentY=merida.currentY- 25;
					PathPoint startPt2 = ((PathPoint)terrainVector[merida.currentTrack].elementAt((currentPathPoint)));
					tilesLayer.viewWindowSetPosition((tileWidth*157)-13,(startPt2.y-(400-(meridaPositionLimitY - heightfactor)) + (10))+60);

					autoWalk = true;
					autoWalkDistance = 70;
					autoWalkFacingRightAtEnd = true;
					autoWalkStateAtEnd = 0;
					autoWalkAnimIndexAtEnd = 0;
					meridaPositionLimitX =  60*2;
					merida.currentX = 0;
					conversationAtStart = true;
					conversationBeforLevelPage = true;
					startConversationtxt = 157;
					endConversationtxt = 167;
					currentConversationtxt = startConversationtxt;
					elinorY = (((PathPoint)terrainVector[1].elementAt((terrainVector[1].size()-1))).y+5);
					elinorX = (240 - autoWalkDistance)+tilesLayer.viewWindowGetX();
					down = false;
					up = false;
					loadConversationResources();
				}



			}

			}break;
		case 1:
			if(BraveInterface.loadCounter == 5){

				paintAnimPlayerDoor = null;
				gameState = 0;
				gameOverCloseCounter = 0;
				maxTracks=0;
				terrainVector = null;
				tempTerrainVector = null;
				tempTerrainVector = new Vector(0,0);
				oldViewWindowGetY = 0;
				oldViewWindowGetX = 0;
				lastAnimationCollisionElement = -1;

				crossedSplit01 = false;
				crossedSplit02 = false;
				shakeEffect = false;
				
				hudAnimSet = Resources.getAnimSet(1027);
				hudAnimSet.setGobs(Resources.getGobs(1036));

				hudIcon = Resources.getAnimSet(1025);
				hudIcon.setGobs(Resources.getGobs(1034));

				levelElementIndicationAnimSet = Resources.getAnimSet(21504);
				levelElementIndicationAnimSet.setGobs(Resources.getGobs(21505));
				levelElementIndicationAnimPlayer = new AnimPlayer(levelElementIndicationAnimSet);
				levelElementIndicationAnimPlayer.setAnimIndex(0);

				levelElementIndicationAnimPlayer.setX(220);
				levelElementIndicationAnimPlayer.setY(400);

			}
			else if(BraveInterface.loadCounter == 6){
				entities = new AnimSet[8]; // Animsets
				for(int i=0;i<entities.length;i++){
					if(i==0 ){
						entities[i] = null;
					}
					else{
						entities[i] = Resources.getAnimSet(11264+i);
						entities[i].setGobs(Resources.getGobs(11272+i));
					}
				}
				
				jungleEntities = new AnimSet[9];
				for(int i=0;i<jungleEntities.length;i++){
					if(i==7||i==3 ){
						jungleEntities[i] = null;
					}
					else{
						jungleEntities[i] = Resources.getAnimSet(17408+i);
						jungleEntities[i].setGobs(Resources.getGobs(17417+i));
					}
				}
			}
			else if(BraveInterface.loadCounter == 7){
				arrowsAnimSet = Resources.getAnimSet(4098);
				arrowsAnimSet.setGobs(Resources.getGobs(4101));
				ArrowBlastAnimPlayer = new AnimPlayer(arrowsAnimSet);
				ArrowBlastAnimPlayer.setAnimIndex(3);
				shotArrowPositionY = 20;
				levelElementFrontLayer = new Vector(0,0);
				levelElementCollisionLayer = new Vector(0,0);
				levelElementArrowLayer = new Vector(0,0);
				levelElementAnimationCollisionLayer = new Vector(0,0);
				levelElementLayer01 = new Vector(0,0);
				levelElementLayer02 = new Vector(0,0);
				levelElementMapLayerBack = new Vector(0,0);
				levelElementMapLayerDitch = new Vector(0,0);
				levelElementMapLayer = new Vector(0,0);
				levelElementLakeLayer = new Vector(0,0);
				levelElementRingLayer = new Vector(0,0);
				levelElementStone50Layer = new Vector(0,0);
				levelElementStone70Layer = new Vector(0,0);
				levelElementMountainLayer = new Vector(0,0);
				levelLoadResource(21508);
				loadTerrain();			
			}
			else if(BraveInterface.loadCounter == 8){
				merida = new Merida(this);
				merida.health = 100;

				autoWalk = false;
				autoWalkDistance = 0;
				autoWalkStateAtEnd = 0;
				autoWalkAnimIndexAtEnd = 0;

				cameraTrack = 12;

				angusSpeed  = 50;
				tempTerrainVector = new Vector(0,0);
				
				for(int i = 0;i<terrainVector[cameraTrack].size();i++){
					PathPoint tempPathPoint = ((PathPoint)terrainVector[cameraTrack].elementAt(i));
					if(tempPathPoint.index == 2||tempPathPoint.index == 1)
						tempTerrainVector.addElement(new PathPoint(tempPathPoint));
				}
				merida.currentTrack = 0;
				tilesLayer.viewWindowSetPosition(((PathPoint)terrainVector[cameraTrack].elementAt((0))).x,tilesLayer.tilesGetRows()* tileHeight- (400));
				if(startFromCheckPoint>0){
					notSwitched = false;
					tilesLayer.viewWindowSetPosition(((PathPoint)terrainVector[cameraTrack].elementAt((cameraIndex[level][startFromCheckPoint]))).x,((PathPoint)terrainVector[cameraTrack].elementAt((cameraIndex[level][startFromCheckPoint]))).y+400 > tileHeight*rowCount?tileHeight*rowCount-(400):((PathPoint)terrainVector[cameraTrack].elementAt((cameraIndex[level][startFromCheckPoint]))).y);
					merida.currentTrack = trackNo[level][startFromCheckPoint];
					isTutorial = false;
				}
				
			}			
			break;
		case 2:{
			if(BraveInterface.loadCounter == 5){				
				level2RollingStoneAdded = false;
				mapStatrX = 48;
				WitchDoor = new int[2];
				bowAttackAngle = 3;

				gameState = 0;
				cameraTrack = 13;
				gameOverCloseCounter = 0;
				maxTracks=0;
				terrainVector = null;
				tempTerrainVector = null;
				tempTerrainVector = new Vector(0,0);
				oldViewWindowGetY = 0;
				oldViewWindowGetX = 0;
				lastAnimationCollisionElement = -1;

				crossedSplit01 = false;
				crossedSplit02 = false;

				isTutorial = false;
				shakeEffect = false;
				currentTutorialPopup = 26;
			
				hudAnimSet = Resources.getAnimSet(1027);
				hudAnimSet.setGobs(Resources.getGobs(1036));

				hudIcon = Resources.getAnimSet(1025);
				hudIcon.setGobs(Resources.getGobs(1034));
				hudIconAnimPlayer = new AnimPlayer(hudIcon);
				vispAnimset = Resources.getAnimSet(12288);
				vispAnimset.setGobs(Resources.getGobs(12290));
				VispAnimPlayer = new AnimPlayer(vispAnimset);
				VispAnimPlayer1 = new AnimPlayer(vispAnimset);
				witchDoorAnimset= Resources.getAnimSet(12289);
				witchDoorAnimset.setGobs(Resources.getGobs(12291));
				WitchDoorAnimPlayer = new AnimPlayer(witchDoorAnimset);
				idleAngusAnimSet = Resources.getAnimSet(2048);
				idleAngusAnimSet.setGobs(Resources.getGobs(2057));			
			}
			else if(BraveInterface.loadCounter == 6){
				entities = new AnimSet[8]; // Animsets
				for(int i=0;i<entities.length;i++){
					if(i==0){
						entities[i] = null;
					}
					else{
						entities[i] = Resources.getAnimSet(11264+i);
						entities[i].setGobs(Resources.getGobs(11272+i));
					}
				}
								
				jungleEntities = new AnimSet[9];
				for(int i=0;i<jungleEntities.length;i++){
					if(i==7||i==3 ){
						jungleEntities[i] = null;
					}
					else{
						jungleEntities[i] = Resources.getAnimSet(17408+i);
						jungleEntities[i].setGobs(Resources.getGobs(17417+i));
					}
				}
			}
			else if(BraveInterface.loadCounter == 7){
				//Stones
				stones = Resources.getAnimSet(10246);
				stones.setGobs(Resources.getGobs(10254));
				levelElementFrontLayer = new Vector(0,0);
				levelElementCollisionLayer = new Vector(0,0);
				levelElementArrowLayer = new Vector(0,0);
				levelElementAnimationCollisionLayer = new Vector(0,0);
				levelElementLayer01 = new Vector(0,0);
				levelElementLayer02 = new Vector(0,0);
				levelElementMapLayerBack = new Vector(0,0);
				levelElementMapLayerDitch = new Vector(0,0);
				levelElementMapLayer = new Vector(0,0);
				levelElementLakeLayer = new Vector(0,0);
				levelElementRingLayer = new Vector(0,0);
				levelElementStone50Layer = new Vector(0,0);
				levelElementStone70Layer = new Vector(0,0);
				levelElementMountainLayer = new Vector(0,0);
				levelLoadResource(22528);
				loadTerrain();
			}
			else if(BraveInterface.loadCounter == 8){

				merida = new Merida(this);

				merida.health = 100;
				autoWalk = false;
				autoWalkDistance = 0;
				autoWalkStateAtEnd = 0;
				autoWalkAnimIndexAtEnd = 0;
				arrowsAnimSet = Resources.getAnimSet(4098);
				arrowsAnimSet.setGobs(Resources.getGobs(4101));
				ArrowBlastAnimPlayer = new AnimPlayer(arrowsAnimSet);

				merida.currentTrack = 0;
				PathPoint startPt = ((PathPoint)terrainVector[merida.currentTrack].elementAt((0)));
				heightfactor = 0;

				meridaPositionLimitX = 40;
				meridaPositionLimitY = 133;

				distanceY = 0;
				down = false;
				up = false;
				stopUpDownPanning = false;


				caughtDistanceX = 0;
				caughtDistanceY = 0;
				coughtPanningWidthFactor = 15;
				coughtDelay = 0;

				currentPathPoint = 0;
				lvl2WinX = tileWidth *60;
				tilesLayer.viewWindowSetPosition(mapStatrX, startPt.y-(400-meridaPositionLimitY));
				currentVisp = 0;
				VispAnimPlayer.setAnimIndex(0);
				VispAnimPlayer1.setAnimIndex(0);
				WitchDoorAnimPlayer.setAnimIndex(0);				
				isTutorial = true;
				currentTutorialPopup = 59;
			}
			break;
	}
		case 3:{
			if(BraveInterface.loadCounter == 5||cheatsMenuOn){
				doorCounter=0;
				door = new LevelElement[15];

				objectsCollected = 0;
				followMerida = false;
				followElinor = false;
				elinorCurrState = 0;
				kidArray = new int[3][4];
				kidAnimPlayer = new AnimPlayer[3];
				unlockDoorIds = new LevelElement[2];
				secretDoorSwitch = new LevelElement[3];
				hideFromRight = false;
				caughtByCurrentX = -1;		
				caughtByCurrentY = -1;
				canPickUpNecklace = false;
		
				gameState = 0;
				gameOverCloseCounter = 0;
				maxTracks=0;
				maxGaurds = 0;
				
				terrainVector = null;
				tempTerrainVector = null;
				tempPathFollower = null;
				tempTerrainVector = new Vector(0,0);
				tempPathFollower = new Vector(0,0);
				interactableObjectAt = -1;
				oldViewWindowGetY = 0;
				oldViewWindowGetX = 0;
				lastAnimationCollisionElement = -1;
				isTutorial = false;
				shakeEffect = false;
				
				levelElementIndicationAnimSet = Resources.getAnimSet(21504);
				levelElementIndicationAnimSet.setGobs(Resources.getGobs(21505));
				levelElementIndicationAnimPlayer = new AnimPlayer(levelElementIndicationAnimSet);
				levelElementIndicationAnimPlayer.setAnimIndex(0);

			}
			if(BraveInterface.loadCounter == 6||cheatsMenuOn){
				entities = new AnimSet[8]; // Animsets
				for(int i=0;i<entities.length;i++){
					if(i!=1){
						entities[i] = Resources.getAnimSet(10240+i);
						entities[i].setGobs(Resources.getGobs(10248+i));
					}
				}
			}
			
			if(BraveInterface.loadCounter == 7||cheatsMenuOn){
				kitchenEntities = new AnimSet[4]; // Animsets
				
				for(int i=0;i<kitchenEntities.length;i++){
					kitchenEntities[i] = Resources.getAnimSet(13312+i);
					kitchenEntities[i].setGobs(Resources.getGobs(13316+i));
				}
				if(subPage != 20){
					// path followers
					animSetPathFollower = Resources.getAnimSet(2049);
					animSetPathFollower.setGobs(Resources.getGobs(2058));
					
					animSetPathFollowerLordMacGuffin = Resources.getAnimSet(2055);
					animSetPathFollowerLordMacGuffin.setGobs(Resources.getGobs(2064));
					
					animSetPathFollowerElinorBear = Resources.getAnimSet(2052);
					animSetPathFollowerElinorBear.setGobs(Resources.getGobs(2061));
				}
				
			}
			if(BraveInterface.loadCounter == 8||cheatsMenuOn){
				pathFollower = new Vector(0,0);
				levelElementFrontLayer = new Vector(0,0);
				levelElementLayer01 = new Vector(0,0);
				levelElementLayer02 = new Vector(0,0);
				levelElementMapLayerBack = new Vector(0,0);
				levelElementMapLayer = new Vector(0,0);
				levelElementLakeLayer = new Vector(0,0);
				levelLoadResource(23580);
				loadTerrain();	
				if(subPage != 20)
					loadGaurds();
			}
			if(BraveInterface.loadCounter == 9||cheatsMenuOn){				
				{
					for(byte b = STAIR_LEVEL_CHANGE_TRACK_START_GOING_RIGHT[level];b<TELEPORT_TRACK_START[level==3?0:1];b++){
						PathPoint startPt = ((PathPoint)terrainVector[b].elementAt((0)));
						PathPoint lastPt = ((PathPoint)terrainVector[b].elementAt(terrainVector[b].size()-1));
						if(b>=STAIR_LEVEL_CHANGE_TRACK_START_GOING_LEFT[level]){
							startPt = ((PathPoint)terrainVector[b].elementAt(terrainVector[b].size()-1));
							lastPt = ((PathPoint)terrainVector[b].elementAt(0));		
						}
						// Initializing Stairs
						levelElementMapLayerBack.addElement(new LevelElement((byte)121,entities[4].getFrame(entities[4].getFrameNumber()-1),(short)startPt.x,(short)startPt.y,(byte)b));
						levelElementMapLayerBack.addElement(new LevelElement((byte)120,entities[4].getFrame(entities[4].getFrameNumber()-1),(short)lastPt.x,(short)lastPt.y,(byte)b));	
					}
					// teleporters
					for(byte b = TELEPORT_TRACK_START[level==3?0:1];b<terrainVector.length;b++){
						PathPoint startPt = ((PathPoint)terrainVector[b].elementAt((0)));
						PathPoint lastPt = ((PathPoint)terrainVector[b].elementAt(terrainVector[b].size()-1));
						if(level!=3||b!=16)
						levelElementMapLayerBack.addElement(new LevelElement((byte)124,entities[4].getFrame(entities[4].getFrameNumber()-1),(short)startPt.x,(short)startPt.y,(byte)b));
						levelElementMapLayerBack.addElement(new LevelElement((byte)125,entities[4].getFrame(entities[4].getFrameNumber()-1),(short)lastPt.x,(short)lastPt.y,(byte)b));	
						}
				}
				((PathPoint)terrainVector[16].elementAt((0))).y += 100;
				// move the elements of entities[6] to the end of the map layer
				for(int i = 0;i<levelElementMapLayer.size();i++){
					if(((LevelElement)levelElementMapLayer.elementAt(i)).frame.getAnimSet() == entities[6]){
						LevelElement tempElement = ((LevelElement)levelElementMapLayer.elementAt(i));
						levelElementLakeLayer.addElement(tempElement);
						levelElementMapLayer.removeElementAt(i);
					}
				}
				while(levelElementLakeLayer.size()>0){
					LevelElement tempElement = ((LevelElement)levelElementLakeLayer.elementAt(0));
					levelElementMapLayer.addElement(tempElement);
					levelElementLakeLayer.removeElementAt(0);
				}
				levelElementLakeLayer = null;
				

				inintializeKidVariables();

				merida = new Merida(this);
				paintAnimPlayerDoor = null;
				autoWalk = false;
				autoWalkDistance = 0;
				autoWalkStateAtEnd = 0;
				autoWalkAnimIndexAtEnd = 0;

				merida.health = 100 ;
		
				angusSpeed  = 50;
				arrowsAnimSet = Resources.getAnimSet(4097);
				arrowsAnimSet.setGobs(Resources.getGobs(4100));
				ArrowBlastAnimPlayer = new AnimPlayer(arrowsAnimSet);

				heightfactor = 50;

				meridaPositionLimitX = 60;
				meridaPositionLimitY = 133;

				distanceY = 0;
				down = false;
				up = false;
				stopUpDownPanning = false;


				caughtDistanceX = 0;
				caughtDistanceY = 0;
				coughtPanningWidthFactor = 15;
				coughtDelay = 0;

				currentPathPoint = 0;


				merida.currentTrack = 7;
				PathPoint startPt = ((PathPoint)terrainVector[merida.currentTrack].elementAt((currentPathPoint)));
				tilesLayer.viewWindowSetPosition(tileWidth*2, tileHeight*7);
				
				merida.currentTrack = trackNo[level][startFromCheckPoint];
				tilesLayer.viewWindowSetPosition(cameraIndex[level][2*startFromCheckPoint], cameraIndex[level][2*startFromCheckPoint+1]);
				switch(startFromCheckPoint){
				case 0:
					break;
				case 1:
					((PathFollower)pathFollower.elementAt(0)).currIndex = 6;
					((PathFollower)pathFollower.elementAt(0)).nextIndex = 6;	
					activateGaurds();
					merida.currentWeapon = 1;
					break;
				case 2:
					((PathFollower)pathFollower.elementAt(0)).currIndex = 14;
					((PathFollower)pathFollower.elementAt(0)).nextIndex = 14;
					followMerida = false;
					followSwitch = false;
					secretDoorOpen = false;
					activateGaurds();
					merida.currentWeapon = 1;
					break;
					
				}
				// Tapestry
				if( subPage == 20 ){					
					loadTapestryResources();
					merida.currentTrack = 3;
					up = false;
					down = false;
					autoWalk = true;
					autoWalkDistance = 40;
					autoWalkFacingRightAtEnd = true;
					autoWalkStateAtEnd = 0;
					autoWalkAnimIndexAtEnd = 0;
					meridaPositionLimitX =  30*2;
					merida.currentX = 0;

					tilesLayer.viewWindowSetPosition((tileWidth*19)-13, tileHeight*44);
					
				}
				
			}						
			break;
		}
		case 4:
			if(BraveInterface.loadCounter == 5){				
				isTutorial = false;
				level2RollingStoneAdded = false;
				mapStatrX = 0;				
				WitchDoor = new int[2];
				enemiesDead = 0;
				bowAttackAngle = 3;

				gameState = 0;
				gameOverCloseCounter = 0;
				maxTracks=0;
				terrainVector = null;
				tempTerrainVector = null;
				tempTerrainVector = new Vector(0,0);
				oldViewWindowGetY = 0;
				oldViewWindowGetX = 0;
				lastAnimationCollisionElement = -1;
			
				crossedSplit01 = false;
				crossedSplit02 = false;

				shakeEffect = false;
				currentTutorialPopup = 26;
								
				vispAnimset = Resources.getAnimSet(12288);
				vispAnimset.setGobs(Resources.getGobs(12290));
				VispAnimPlayer = new AnimPlayer(vispAnimset);
				VispAnimPlayer1 = new AnimPlayer(vispAnimset);
				witchDoorAnimset= Resources.getAnimSet(12289);
				witchDoorAnimset.setGobs(Resources.getGobs(12291));
				WitchDoorAnimPlayer = new AnimPlayer(witchDoorAnimset);

				// Tutorial objects
				levelElementIndicationAnimSet = Resources.getAnimSet(21504);
				levelElementIndicationAnimSet.setGobs(Resources.getGobs(21505));
				levelElementIndicationAnimPlayer = new AnimPlayer(levelElementIndicationAnimSet);
				levelElementIndicationAnimPlayer.setAnimIndex(0);

				levelElementIndicationAnimPlayer.setX(220);
				levelElementIndicationAnimPlayer.setY(400);


			}
			else if(BraveInterface.loadCounter == 6){
				entities = new AnimSet[8]; // Animsets
				for(int i=0;i<entities.length;i++){
					if(i==0 ||i==6){
						entities[i] = null;
					}
					else{
						entities[i] = Resources.getAnimSet(11264+i);
						entities[i].setGobs(Resources.getGobs(11272+i));
					}
				}
				jungleEntities = new AnimSet[9];
				for(int i=0;i<jungleEntities.length;i++){
					if(i==7||i==3 ){
						jungleEntities[i] = null;
					}
					else{
						jungleEntities[i] = Resources.getAnimSet(17408+i);
						jungleEntities[i].setGobs(Resources.getGobs(17417+i));
					}
				}
			}
			else if(BraveInterface.loadCounter == 7){
				//Stones
				stones = Resources.getAnimSet(10246);
				stones.setGobs(Resources.getGobs(10254));
				
				levelElementFrontLayer = new Vector(0,0);
				levelElementCollisionLayer = new Vector(0,0);
				levelElementArrowLayer = new Vector(0,0);
				levelElementAnimationCollisionLayer = new Vector(0,0);
				levelElementLayer01 = new Vector(0,0);
				levelElementLayer02 = new Vector(0,0);
				levelElementMapLayerBack = new Vector(0,0);
				levelElementMapLayerDitch = new Vector(0,0);
				levelElementMapLayer = new Vector(0,0);
				levelElementLakeLayer = new Vector(0,0);
				levelElementRingLayer = new Vector(0,0);
				levelElementStone50Layer = new Vector(0,0);
				levelElementStone70Layer = new Vector(0,0);
				levelElementMountainLayer = new Vector(0,0);

				animSetPathFollowerElinorBear = Resources.getAnimSet(2052);
				animSetPathFollowerElinorBear.setGobs(Resources.getGobs(2061));

				pathFollower = new Vector(0,0);
								
				levelLoadResource(24577);
				
				loadTerrain();
				loadGaurds();
			}
			else if(BraveInterface.loadCounter == 8){
				merida = new Merida(this);
				merida.health = 100 ;

				autoWalk = false;
				autoWalkDistance = 0;
				autoWalkStateAtEnd = 0;
				autoWalkAnimIndexAtEnd = 0;
				arrowsAnimSet = Resources.getAnimSet(4098);
				arrowsAnimSet.setGobs(Resources.getGobs(4101));
				ArrowBlastAnimPlayer = new AnimPlayer(arrowsAnimSet);

				PathPoint startPt = ((PathPoint)terrainVector[merida.currentTrack].elementAt((0)));
				heightfactor = 50;

				meridaPositionLimitX = 40;
				meridaPositionLimitY = 133;

				distanceY = 0;
				down = false;
				up = false;
				stopUpDownPanning = false;


				caughtDistanceX = 0;
				caughtDistanceY = 0;
				coughtPanningWidthFactor = 15;
				coughtDelay = 0;

				currentPathPoint = 0;

				merida.currentTrack = trackNo[level][startFromCheckPoint];
				startPt = ((PathPoint)terrainVector[merida.currentTrack].elementAt((currentPathPoint)));
				tilesLayer.viewWindowSetPosition(cameraIndex[level][2*startFromCheckPoint], cameraIndex[level][2*startFromCheckPoint+1]);
				currentVisp = 0;
				VispAnimPlayer.setAnimIndex(0);
				VispAnimPlayer1.setAnimIndex(0);
				WitchDoorAnimPlayer.setAnimIndex(0);
				if(conversationflag ){
					
					merida.currentTrack = 0;
					merida.currentY= merida.currentY+24;
					tilesLayer.viewWindowSetPosition((tileWidth*0)+40,(tileHeight*3)-40);

					autoWalk = true;
					autoWalkDistance = 70;
					heightfactor = 70;
					autoWalkFacingRightAtEnd = true;
					autoWalkStateAtEnd = 0;
					autoWalkAnimIndexAtEnd = 0;
					meridaPositionLimitX =  60*2;
					merida.currentX = 0;
					conversationAtStart = true;
					conversationBeforLevelPage = true;
					startConversationtxt = 184;
					endConversationtxt = 188;
					currentConversationtxt = startConversationtxt;
					down = false;
					up = false;
					loadConversationResources();
				}
				else{
					((PathFollower)pathFollower.elementAt(1)).STATE_ACTIVE = false;
					((PathFollower)pathFollower.elementAt(0)).STATE_ACTIVE = true;
				}
				
			}break;
		case 5:
			if(BraveInterface.loadCounter == 5){
				tempLimitB = 1072;
				level2RollingStoneAdded = false;
				mapStatrX = 200;			
				WitchDoor = new int[2];
				bowAttackAngle = 3;

				gameState = 0;
				gameOverCloseCounter = 0;
				maxTracks=0;
				terrainVector = null;
				tempTerrainVector = null;
				tempTerrainVector = new Vector(0,0);
				oldViewWindowGetY = 0;
				oldViewWindowGetX = 0;
				lastAnimationCollisionElement = -1;
			
				crossedSplit01 = false;
				crossedSplit02 = false;

				shakeEffect = false;
				currentTutorialPopup = 26;
				
				hudAnimSet = Resources.getAnimSet(1027);
				hudAnimSet.setGobs(Resources.getGobs(1036));
				boarAnimset = Resources.getAnimSet(11264);
				boarAnimset.setGobs(Resources.getGobs(11272));
				
				ravenAnimset = Resources.getAnimSet(11270);
				ravenAnimset.setGobs(Resources.getGobs(11278));
				


			}
			else if(BraveInterface.loadCounter == 6){
				entities = new AnimSet[8]; // Animsets
				for(int i=0;i<entities.length;i++){
					entities[i] = Resources.getAnimSet(15360+i);
					entities[i].setGobs(Resources.getGobs(15368+i));
				}
			}
			else if(BraveInterface.loadCounter == 7){
				levelElementFrontLayer = new Vector(0,0);
				levelElementCollisionLayer = new Vector(0,0);
				levelElementArrowLayer = new Vector(0,0);
				levelElementAnimationCollisionLayer = new Vector(0,0);
				levelElementLayer01 = new Vector(0,0);
				levelElementLayer02 = new Vector(0,0);
				levelElementMapLayerBack = new Vector(0,0);
				levelElementMapLayerDitch = new Vector(0,0);
				levelElementMapLayer = new Vector(0,0);
				levelElementLakeLayer = new Vector(0,0);
				levelElementRingLayer = new Vector(0,0);
				levelElementStone50Layer = new Vector(0,0);
				levelElementStone70Layer = new Vector(0,0);
				levelElementMountainLayer = new Vector(0,0);
	
				animSetPathFollowerElinorBear = Resources.getAnimSet(2052);
				animSetPathFollowerElinorBear.setGobs(Resources.getGobs(2061));

				pathFollower = new Vector(0,0);
								
				levelElementFrontLayer = new Vector(0,0);

				levelLoadResource(25601);
				loadTerrain();
				loadGaurds();
				}
			else if(BraveInterface.loadCounter == 8)
			{
				// move every element of Layer01 to the front layer (below row 17) or to the cell layer
				while( levelElementLayer01.size()>0){
					if(((LevelElement)levelElementLayer01.elementAt(levelElementLayer01.size()-1)).y  > 17*tileHeight)
						levelElementFrontLayer.addElement(levelElementLayer01.elementAt(levelElementLayer01.size()-1));
					else
						tilesLayer.staticEntitiesAdd(((LevelElement)levelElementLayer01.elementAt(levelElementLayer01.size()-1)).frame,((LevelElement)levelElementLayer01.elementAt(levelElementLayer01.size()-1)).x,
														((LevelElement)levelElementLayer01.elementAt(levelElementLayer01.size()-1)).y,0);
					
					levelElementLayer01.removeElementAt(levelElementLayer01.size()-1);
				}
				merida = new Merida(this);
				merida.health = 100;
				autoWalk = true;
				autoWalkDistance = 150;
				autoWalkFacingRightAtEnd = true;
				autoWalkStateAtEnd = 0;
				autoWalkAnimIndexAtEnd = 0;

				arrowsAnimSet = Resources.getAnimSet(4098);
				arrowsAnimSet.setGobs(Resources.getGobs(4101));
				ArrowBlastAnimPlayer = new AnimPlayer(arrowsAnimSet);

				merida.currentTrack = 0;
				PathPoint startPt = ((PathPoint)terrainVector[merida.currentTrack].elementAt((0)));
				heightfactor = 0;

				meridaPositionLimitX = 40;
				meridaPositionLimitY = 133;

				distanceY = 0;
				down = false;
				up = false;
				stopUpDownPanning = false;


				caughtDistanceX = 0;
				caughtDistanceY = 0;
				coughtPanningWidthFactor = 15;
				coughtDelay = 0;

				currentPathPoint = 0;

				tilesLayer.viewWindowSetPosition(0,0);
				visp = null;
				
				isTutorial = false;
			}

			break;
		case 6:
			if(BraveInterface.loadCounter == 5){
				door = new LevelElement[15];
				doorCounter=0;
				objectsCollected = 0;
				followMerida = false;
				followElinor = false;
				elinorCurrState = 0;
				kidArray = new int[3][4];
				kidAnimPlayer = new AnimPlayer[3];
				unlockDoorIds = new LevelElement[1];
				hideFromRight = false;
				caughtByCurrentX = -1;
				caughtByCurrentY = -1;
				canPickUpNecklace = false;
				gameState = 0;
				gameOverCloseCounter = 0;
				maxTracks=0;
				maxGaurds = 0;
				terrainVector = null;
				tempTerrainVector = null;
				tempPathFollower = null;
				tempTerrainVector = new Vector(0,0);
				tempPathFollower = new Vector(0,0);
				interactableObjectAt = -1;
				oldViewWindowGetY = 0;
				oldViewWindowGetX = 0;
				lastAnimationCollisionElement = -1;
				isTutorial = false;
				shakeEffect = false;
				levelElementIndicationAnimSet = Resources.getAnimSet(21504);
				levelElementIndicationAnimSet.setGobs(Resources.getGobs(21505));
				levelElementIndicationAnimPlayer = new AnimPlayer(levelElementIndicationAnimSet);
				levelElementIndicationAnimPlayer.setAnimIndex(0);
			}
			else if(BraveInterface.loadCounter == 6){
				entities = new AnimSet[8]; // Animsets

				for(int i=0;i<entities.length;i++){
					if(i!=1){
						entities[i] = Resources.getAnimSet(10240+i);
						entities[i].setGobs(Resources.getGobs(10248+i));
					}
				}
			}
			else if(BraveInterface.loadCounter == 7){
				kitchenEntities = new AnimSet[4]; // Animsets
				
				for(int i=0;i<kitchenEntities.length;i++){
					if(i==3){
						kitchenEntities[i] = Resources.getAnimSet(13314);
						kitchenEntities[i].setGobs(Resources.getGobs(13318));
					}
					else{
						kitchenEntities[i] = Resources.getAnimSet(16384+i);
						kitchenEntities[i].setGobs(Resources.getGobs(16387+i));
					}
				}
				// path followers
				animSetPathFollower = Resources.getAnimSet(2049);
				animSetPathFollower.setGobs(Resources.getGobs(2058));
				
				animSetPathFollowerLordMacGuffin = Resources.getAnimSet(2055);
				animSetPathFollowerLordMacGuffin.setGobs(Resources.getGobs(2064));
				
				animSetPathFollowerLordDingWall = Resources.getAnimSet(2054);
				animSetPathFollowerLordDingWall.setGobs(Resources.getGobs(2063));

				
			}
			
			if(BraveInterface.loadCounter == 8){
				pathFollower = new Vector(0,0);
				levelElementFrontLayer = new Vector(0,0);
				levelElementLayer01 = new Vector(0,0);
				levelElementLayer02 = new Vector(0,0);
				levelElementMapLayerBack = new Vector(0,0);
				levelElementMapLayer = new Vector(0,0);
				levelElementLakeLayer = new Vector(0,0);
				levelLoadResource(26624);
				loadTerrain();
				loadGaurds();
			}
			
			else if(BraveInterface.loadCounter == 9){
				for(byte b = STAIR_LEVEL_CHANGE_TRACK_START_GOING_RIGHT[level];b<TELEPORT_TRACK_START[level==3?0:1];b++){
					PathPoint startPt = ((PathPoint)terrainVector[b].elementAt((0)));
					PathPoint lastPt = ((PathPoint)terrainVector[b].elementAt(terrainVector[b].size()-1));
					if(b>=STAIR_LEVEL_CHANGE_TRACK_START_GOING_LEFT[level]){
						startPt = ((PathPoint)terrainVector[b].elementAt(terrainVector[b].size()-1));
						lastPt = ((PathPoint)terrainVector[b].elementAt(0));		
					}
					// Initializing Stairs
					levelElementMapLayerBack.addElement(new LevelElement((byte)121,entities[4].getFrame(entities[4].getFrameNumber()-1),(short)startPt.x,(short)startPt.y,(byte)b));
					levelElementMapLayerBack.addElement(new LevelElement((byte)120,entities[4].getFrame(entities[4].getFrameNumber()-1),(short)lastPt.x,(short)lastPt.y,(byte)b));	
				}
				// teleporters
				for(byte b = TELEPORT_TRACK_START[level==3?0:1];b<terrainVector.length;b++){
					PathPoint startPt = ((PathPoint)terrainVector[b].elementAt((0)));
					PathPoint lastPt = ((PathPoint)terrainVector[b].elementAt(terrainVector[b].size()-1));
					levelElementMapLayerBack.addElement(new LevelElement((byte)124,entities[4].getFrame(entities[4].getFrameNumber()-1),(short)startPt.x,(short)startPt.y,(byte)b));
					levelElementMapLayerBack.addElement(new LevelElement((byte)125,entities[4].getFrame(entities[4].getFrameNumber()-1),(short)lastPt.x,(short)lastPt.y,(byte)b));	
				}
				levelElementLakeLayer = null;
			
				merida = new Merida(this);
				paintAnimPlayerDoor = null;
				autoWalk = false;
				autoWalkDistance = 0;
				autoWalkStateAtEnd = 0;
				autoWalkAnimIndexAtEnd = 0;

				merida.health = 100 ;
		
				angusSpeed  = 50;
				arrowsAnimSet = Resources.getAnimSet(4097);
				arrowsAnimSet.setGobs(Resources.getGobs(4100));
				ArrowBlastAnimPlayer = new AnimPlayer(arrowsAnimSet);

				heightfactor = 50;

				meridaPositionLimitX = 60;
				meridaPositionLimitY = 133;

				distanceY = 0;
				down = false;
				up = false;
				stopUpDownPanning = false;


				caughtDistanceX = 0;
				caughtDistanceY = 0;
				coughtPanningWidthFactor = 15;
				coughtDelay = 0;

				currentPathPoint = 0;
				merida.currentWeapon = 1;

				merida.currentTrack = 2;
				PathPoint startPt = ((PathPoint)terrainVector[merida.currentTrack].elementAt((currentPathPoint)));
				tilesLayer.viewWindowSetPosition(tileWidth*2, tileHeight*7);
				
				merida.currentTrack = trackNo[level][startFromCheckPoint];
				tilesLayer.viewWindowSetPosition(cameraIndex[level][2*startFromCheckPoint], cameraIndex[level][2*startFromCheckPoint+1]);

			}
			break;
		case 7:
			if(BraveInterface.loadCounter == 5){
				level2RollingStoneAdded = false;
				mapStatrX = 384;	
				tempLimitB = 1536;
				morduActivated = false;
				morduDead = false;
				
				bowAttackAngle = 3;

				gameState = 0;
				gameOverCloseCounter = 0;
				maxTracks=0;
				terrainVector = null;
				tempTerrainVector = null;
				tempTerrainVector = new Vector(0,0);
				oldViewWindowGetY = 0;
				oldViewWindowGetX = 0;
				lastAnimationCollisionElement = -1;
			
				crossedSplit01 = false;
				crossedSplit02 = false;

				shakeEffect = false;
				currentTutorialPopup = 26;
								
				hudAnimSet = Resources.getAnimSet(1027);
				hudAnimSet.setGobs(Resources.getGobs(1036));
				// Mordu
				morduAnimset = Resources.getAnimSet(14336);
				morduAnimset.setGobs(Resources.getGobs(14337));

				animSetPathFollowerElinorBear = Resources.getAnimSet(2052);
				animSetPathFollowerElinorBear.setGobs(Resources.getGobs(2061));

				ElinorBearAnimPlayer = new AnimPlayer(animSetPathFollowerElinorBear);
				ElinorBearAnimPlayer.setAnimIndex(1);
				pathFollower = new Vector(0,0);
			}
			else if(BraveInterface.loadCounter == 6){
				jungleEntities = new AnimSet[9];
				for(int i=0;i<jungleEntities.length;i++){
					if(i==0||i==3 || i==7 ){
						jungleEntities[i] = Resources.getAnimSet(17408+i);
						jungleEntities[i].setGobs(Resources.getGobs(17417+i));
					}
					else{
						jungleEntities[i] = null;
					}
				}
			}
			else if(BraveInterface.loadCounter == 7){
				levelElementFrontLayer = new Vector(0,0);
				levelElementCollisionLayer = new Vector(0,0);
				levelElementArrowLayer = new Vector(0,0);
				levelElementAnimationCollisionLayer = new Vector(0,0);
				levelElementLayer01 = new Vector(0,0);
				levelElementLayer02 = new Vector(0,0);
				levelElementMapLayerBack = new Vector(0,0);
				levelElementMapLayerDitch = new Vector(0,0);
				levelElementMapLayer = new Vector(0,0);
				levelElementLakeLayer = new Vector(0,0);
				levelElementRingLayer = new Vector(0,0);
				levelElementStone50Layer = new Vector(0,0);
				levelElementStone70Layer = new Vector(0,0);
				levelElementMountainLayer = new Vector(0,0);
								
				pathFollower = new Vector(0,0);
				
				levelLoadResource(24578);
				loadTerrain();
				loadGaurds();
			}
			else if(BraveInterface.loadCounter == 8){


				elinorX = 23*tileWidth;
				elinorY = ((PathPoint)terrainVector[0].elementAt((terrainVector[0].size()-1))).y;
				merida = new Merida(this);
				merida.health =100;
				if(subPage!= 19){
					autoWalk = true;
					autoWalkDistance = 150;
					autoWalkFacingRightAtEnd = true;
					autoWalkStateAtEnd = 0;
					autoWalkAnimIndexAtEnd = 0;
					
					isTutorial = false;
				
				}
				arrowsAnimSet = Resources.getAnimSet(4096);
				arrowsAnimSet.setGobs(Resources.getGobs(4099));
				ArrowBlastAnimPlayer = new AnimPlayer(arrowsAnimSet);

				merida.currentTrack = 0;
				PathPoint startPt = ((PathPoint)terrainVector[merida.currentTrack].elementAt((0)));
				heightfactor = 0;

				meridaPositionLimitX = 40;
				meridaPositionLimitY = 133;

				distanceY = 0;
				down = false;
				up = false;
				stopUpDownPanning = false;
				ElinorX = 29*tileWidth;


				caughtDistanceX = 0;
				caughtDistanceY = 0;
				coughtPanningWidthFactor = 15;
				coughtDelay = 0;

				currentPathPoint = 0;

				tilesLayer.viewWindowSetPosition(mapStatrX, startPt.y-(400-meridaPositionLimitY));
			}
			break;	
		}

		afterPanning = false;
		waittingCounter = 0;
		motherBearPan = 0;
		BraveInterface.loadCounter++;
		ropeArrowUnlocked = false;
		if(level != 1 && level !=2)
			isTutorial = false;

		releaseKeys = true;
		System.gc();
	}
}
