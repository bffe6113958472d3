import java.util.Vector;
import javax.microedition.lcdui.Image;

import jg.AnimPlayer;
import jg.AnimSet;
import jg.CellLayer;
import jg.Frame;
import jg.Gob;
import jg.JgCanvas;
import jg.graphics.CollisionBox;

public class BraveCanvas extends JgCanvas implements BraveConstants {

	// player components
	// Merida
	public static Merida merida;
	// AnimSets
	public static AnimSet hudAnimSet;
	public static boolean isTutorial = true;

	public static AnimSet[] kitchenEntities, jungleEntities, entities;

	public static byte maxGaurds;
	public static LevelElement[] unlockDoorIds;
	public static LevelElement[] secretDoorSwitch;

	public static Vector pathFollower;

	LevelElement[] door;

	int[] WitchDoor;
	
	public Gob[] directionArrowGob;
	public AnimSet directionArrowAnimSet;
	public AnimPlayer directionArrowAnimPlayer, directionArrowAnimPlayer1;

	public int[][] kidArray;

	CellLayer tilesLayer;

	CollisionBox[] rectArea;
	CollisionBox[] popUpArea;

	static boolean mapPanningWithMotherBear = false;
	static boolean mapPanningAtEntity = false;
	public static boolean tabletDetected=false;

	public boolean followSwitch = false;

	public static boolean notSwitched;

	public boolean shakeEffect = false;

	short[][] popUpChk;

	public static boolean ropeArrowUnlocked = false;

	public static boolean finalGameWin = false;
	public static byte wincounter = 0;
	static boolean morduDead;
	public static byte autoWalkCounter = 0;

	public static boolean autoWalk;
	public static short autoWalkDistance;
	public static short interactableObjectAt=-1;
	public static byte bowAttackAngle;
	public static boolean snapToTrack = true;
	


	public static boolean releaseKeys = false;
	public static byte releaseKeysCounter = 10;
	public static boolean panAfterTeleport = false;

	public static short currentTutorialPopup = 0;
	public static byte objectsCollected;
	
	public static LevelElement paintAnimPlayerDoorLast;
	
	public static AnimSet levelElementIndicationAnimSet;
	public static AnimPlayer levelElementIndicationAnimPlayer;
	public static AnimSet arrowsAnimSet;
	public static AnimSet idleAngusAnimSet;
	public static AnimSet hudIcon;
	public static AnimPlayer hudIconAnimPlayer;
	public static AnimPlayer ArrowBlastAnimPlayer;
	public static AnimSet vispAnimset;
	public static AnimPlayer WitchDoorAnimPlayer, VispAnimPlayer1;
	public static AnimSet witchDoorAnimset;
	public static AnimSet morduAnimset;
	public static AnimSet boarAnimset;
	public static AnimSet ravenAnimset;
	public static AnimPlayer VispAnimPlayer;
	public static AnimPlayer ElinorBearAnimPlayer;
	public static AnimPlayer necklaceAnimPlayer;

	static byte enemiesDead;
	public static LevelElement[] paintAnimPlayerDoorPathFollower;
	public static LevelElement[] checkAnimPlayerDoorPathFollower;
	public static AnimSet stones;

	public static Frame secretDoorFrame;
	public static Image pauseImg; // Pause button
	public static byte secretDoorCounter;

	// Level Elements
	Vector levelElementLayer01, levelElementLayer02, levelElementCollisionLayer, levelElementAnimationCollisionLayer, levelElementArrowLayer, levelElementLakeLayer,
			levelElementStone50Layer, levelElementStone70Layer, levelElementMountainLayer, levelElementRingLayer, levelElementMapLayer,
			levelElementFrontLayer,levelElementMapLayerBack;
	boolean mapPanningWithCastelGard = false;
	byte previousValidTrack;
	static byte mapPanningState = 0;
	public static boolean allowPanTillEnd = false;
	public static boolean elinorInScreenFlag=false;
	public static boolean blockFire;

	public static byte motherBearPan = 0;

	boolean mapDelay = false;

	boolean conversationBeforLevelPage = false;
	boolean tapestry = false;
	boolean conversationOver = false;

	boolean changeArrow = false;

	public static short cinemaScopeCounter = 0;
	public static byte meridaTelportingState;

	public AnimSet animSetPathFollower, animSetPathFollowerElinorBear,
			animSetPathFollowerLordMacGuffin,
			animSetPathFollowerLordMachintosh,
			animSetPathFollowerLordDingWall;
	public int elinorX, elinorY;
	public AnimPlayer elinorAnimPlayer;
	public AnimSet elinorAnimSet;
	public AnimSet kidAnimSet;

	int saveX, saveY;
	boolean showGameSaved;
	boolean drawGameSaved = false;
	int oldViewWindowGetX, oldViewWindowGetY;

	short lastAnimationCollisionElement;

	public static Vector tempTerrainVector;
	public static Vector[] terrainVector;

	boolean crossedSplit01, crossedSplit02;
	public AnimSet conversationAnimSet;
	public static int maxTracks;
	public AnimPlayer[] kidAnimPlayer;

	// Counts the leading non-null path followers and sizes the guard arrays
	private void loadGaurds() {
		maxGaurds = 0;

		while (pathFollower.elementAt(maxGaurds) != null)
			maxGaurds++;

		paintAnimPlayerDoorPathFollower = new LevelElement[maxGaurds];
		checkAnimPlayerDoorPathFollower = new LevelElement[maxGaurds];
	}

	public void loadTerrain() {
		maxTracks += 1;

		terrainVector = new Vector[maxTracks];

		// sort the collected points by index
		for (int i = 0; i < tempTerrainVector.size(); i++) {
			for (int j = 0; j < tempTerrainVector.size() - 1 - i; j++) {
				if ((((PathPoint) tempTerrainVector.elementAt(j)).index > ((PathPoint) tempTerrainVector
						.elementAt(j + 1)).index)) {

					PathPoint pathPoint = (PathPoint) tempTerrainVector
							.elementAt(j);
					tempTerrainVector.setElementAt((PathPoint) tempTerrainVector
							.elementAt(j + 1), j);
					tempTerrainVector.setElementAt(pathPoint, j + 1);

				}
			}
		}

		// split the sorted points into one vector per track
		for (int i = 0; i < tempTerrainVector.size(); i++) {
			if (terrainVector[((PathPoint) tempTerrainVector.elementAt(i)).trackId] == null)
				terrainVector[((PathPoint) tempTerrainVector.elementAt(i)).trackId] = new Vector(
						0, 0);
			terrainVector[((PathPoint) tempTerrainVector.elementAt(i)).trackId]
					.addElement(new PathPoint((PathPoint) tempTerrainVector
							.elementAt(i)));
		}

		tempTerrainVector = null;
	}
	
	//When a user leaves a level 
	public void unloadGame() {
		notSwitched = true;
		directionArrowGob = null;
		directionArrowAnimSet = null;
		directionArrowAnimPlayer = directionArrowAnimPlayer1 =null;
	    unLoadTapestryResources();
		if(popUpArea!=null)
			for(int i =0;i<popUpArea.length;i++)
				popUpArea[i] = null;
			   
		witchDoorAnimset = null;
		WitchDoorAnimPlayer = null;
		vispAnimset = null;
		boarAnimset = null;
		ravenAnimset = null;
		stones = null;
		secretDoorFrame = null;
		morduAnimset = null;
		ElinorBearAnimPlayer = null;
		levelElementMountainLayer = null;
		levelElementRingLayer = null;
		levelElementStone50Layer = null;
		levelElementStone70Layer = null;
		necklaceAnimPlayer = null;
		kidAnimPlayer = null;
		kidAnimSet = null;
		idleAngusAnimSet=null;
		arrowsAnimSet = null;
		ArrowBlastAnimPlayer = null;
		elinorInScreenFlag=false;
		currentTutorialPopup = 0;
		if(entities!=null)
			for (int i = 0; i < entities.length; i++)
				entities[i] =null;
		if(jungleEntities!=null)
			for (int i = 0; i < jungleEntities.length; i++)
				jungleEntities[i] = null;
		if(kitchenEntities!=null)
			for (int i = 0; i < kitchenEntities.length; i++)
				kitchenEntities[i] = null;
		conversationAnimSet = null;
		pauseImg = null;
		followSwitch = false;
		bowAttackAngle=3;
		unLoadLose();
		conversationOver = false;
		changeArrow = false;
		blockFire = false;
		snapToTrack = true;
		isTutorial = false;
		ropeArrowUnlocked=false;
		cinemaScopeCounter=0;
		secretDoorCounter=0;
		tapestry = false;
		interactableObjectAt =-1;
		panAfterTeleport = false;
		autoWalk=false;	
		unLoadLevelPageResources();
		autoWalkCounter = 0;
		autoWalkDistance=0;
		finalGameWin = false;
		wincounter = 0;
		objectsCollected = 0;
		mapPanningWithMotherBear = false;
		mapPanningAtEntity = false;
		mapPanningWithCastelGard = false;
		tabletDetected = false;
		motherBearPan = 0;
		enemiesDead = 0;
		allowPanTillEnd = false;
		releaseKeys = true;
		releaseKeysCounter = 10;
		mapPanningState = 0;
		unlockDoorIds = null;
		secretDoorSwitch = null;
		paintAnimPlayerDoorLast = null;
		meridaTelportingState=0;
		morduDead = false;
		rectArea = null;
		paintAnimPlayerDoorPathFollower = null;
		checkAnimPlayerDoorPathFollower = null;
		animSetPathFollower = null;
		animSetPathFollowerElinorBear =null;
		animSetPathFollowerLordMacGuffin = null;
		animSetPathFollowerLordMachintosh = null;
		animSetPathFollowerLordDingWall = null;
		LevelElement.activateBoar = false;
		kitchenEntities = null;
	    objectsCollected = 0;
		WitchDoor = null;
		kidAnimPlayer = null;
		kidArray = null;
		door = null;
		popUpChk = null;
		pathFollower = null;
		maxTracks = 0;
		maxGaurds = 0;
		terrainVector = null;
		tempTerrainVector = null;
		oldViewWindowGetY = 0;
		oldViewWindowGetX = 0;
		lastAnimationCollisionElement = -1;
		crossedSplit01 = false;
		crossedSplit02 = false;
		isTutorial  = true;
		shakeEffect = false;
		hudIconAnimPlayer = null;
		hudIcon = null;
		currentTutorialPopup = 0;
		hudAnimSet = null;
		VispAnimPlayer = VispAnimPlayer1=null;
		levelElementIndicationAnimSet = null;
		levelElementIndicationAnimPlayer = null;
		entities = null;
	    levelElementFrontLayer = null;
		levelElementCollisionLayer = null;
		levelElementArrowLayer = null;
		levelElementAnimationCollisionLayer = null;
		levelElementLayer01 = null;
		levelElementLayer02 = null;
		levelElementMapLayerBack = null;
		levelElementMapLayer = null;
		levelElementLakeLayer = null;
		previousValidTrack = 0;
	    merida = null;
		tempTerrainVector = null;
		tilesLayer = null;
		elinorAnimSet =null;
		elinorAnimPlayer = null;
		elinorX = 0;
		elinorY = 0;
		showGameSaved = false;
		drawGameSaved = false;
		saveX = 0;
		saveY = 0;
		mapDelay  = false;
		conversationBeforLevelPage = false;
		System.gc();
		
	}

}
