import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import jg.AnimPlayer;
import jg.AnimSet;
import jg.CellLayer;
import jg.Frame;
import jg.Gob;
import jg.JgCanvas;
import jg.MediaManager;
import jg.MediaManagerImpl;
import jg.Resources;
import jg.graphics.CollisionBox;
import jg.util.text.RichFont;
import jg.util.text.Translation;
import jg.util.text.WrappedText;

public class BraveCanvas extends JgCanvas
    implements BraveConstants
{

    public static int caught_by_enemy_type = -1;
    public static int caught_by_enemy_index = -1;

    public BraveCanvas(MIDlet dlet)
    {
    	super(dlet);
    }

    public void onSystemEvent(int eventID)
    {
        switch(eventID)
        {
        case 0: // '\0'
            saveData(0);
            page = 0;
            braveInterface = new BraveInterface(this);
            interfaceFlag = true;
            upArrow = Resources.getImage(23578);
            downArrow = Resources.getImage(23566);
            mediaManager = new MediaManagerImpl(this, 21);
            mediaManager.allocateMedia(1, 7170, 1, 0);
            mediaManager.allocateMedia(2, 7171, 1, 0);
            mediaManager.allocateMedia(3, 7172, 1, 0);
            mediaManager.allocateMedia(5, 7173, -1, 0);
            mediaManager.allocateMedia(4, 7174, 1, 0);
            mediaManager.allocateMedia(0, 7175, -1, 0);
            mediaManager.allocateMedia(8, 7169, -1, 0);
            mediaManager.allocateMedia(9, 7168, -1, 0);            
            mediaManager.setEnabled(true);
            mediaManager.setChannelVolume(0, 100);
            random = new Random();
            frameTimingSetMinMillisPerTick(40);
            trans = new Translation(6144);
            textWrapper = new WrappedText(this);
            fontNormalText = new RichFont();
            fontNormalText.setGobFont(Resources.getGobs(3075));
            if(cheatsMenuOn)
            {
                page = 5;
                interfaceFlag = false;
                fontMenuSelectededText = new RichFont();
                fontMenuSelectededText.setGobFont(Resources.getGobs(3074));
            }
            break;

        case 1: // '\001'
            stopAllSounds();
            if(page == 16 && !interfaceFlag && subPage == 0)
            {
                interfaceFlag = true;
                braveInterface.page = 15;
                braveInterface.setPageData();
            }
            break;

        case 2: // '\002'
            if(interfaceFlag)
            {
                if(braveInterface.page == 4)
                    BraveInterface.loadCounter = 52;
                else
                if(braveInterface.page == 3)
                    playSound(0);
                else
                if(braveInterface.page == 17)
                {
                    braveInterface.page = 17;
                    braveInterface.setPageData();
                    interfaceFlag = true;
                    BraveInterface.loadCounter = 3;
                }
            }
            break;

        case 5: // '\005'
            if(braveInterface.page == 3)
                playSound(0);
            if(!interfaceFlag && page == 16)
            {
                if(level == 5)
                    playSound(5);
                else
                if((level == 0 || level == 3 || level == 5 || level == 6) && subPage == 0)
                    playSound(8);
                else
                if((level == 1 || level == 2 || level == 4) && subPage == 0)
                    playSound(5);
                else
                if(level == 7 && subPage == 0)
                    playSound(9);
            }
            break;
        case 3: // '\003'
            if(page == 16)
            {
                if(level == 7 && subPage == 22)
                {
                    rmsLevel = 0;
                    rmsStartFromCheckPoint = 0;
                    rmsContinue = false;
                } else
                {
                    rmsLevel = level;
                    rmsStartFromCheckPoint = startFromCheckPoint;
                    rmsContinue = true;
                }
            }
            saveData(1);
            break;
        }
        super.onSystemEvent(eventID);
    }

    public void tickGameLogic()
    {
        msElapsed = frameTimingGetElapsedMillisSinceLastTick();
        keyUpdateStates();
        handleKeyEvents();
        if(interfaceFlag)
            braveInterface.handleInterfaceLogic();
        else
            switch(page)
            {
            case 16: // '\020'
                handleTutorial();
                handleGameLogic();
                break;
            }
        }
    public static BraveInterface braveInterface;
    boolean interfaceFlag;
    public static byte level = 6;
    public static byte startFromCheckPoint = 0;
    public static boolean cheatsMenuOn = false;
    public static boolean drawPath = false;
    public static boolean panMapFreely = false;
    public static boolean drawMeridaCollisionBoxes = false;
    public static boolean drawLevelElementCollisionBoxes = false;
    public static boolean isTutorial = true;
    public static byte panMapFreelySpeed = 10;
    public Gob directionArrowGob[];
    public AnimSet directionArrowAnimSet;
    public AnimPlayer directionArrowAnimPlayer;
    public AnimPlayer directionArrowAnimPlayer1;
    Image upArrow;
    Image downArrow;
    public RichFont fontNormalText;
    public RichFont fontMenuNormalText;
    public RichFont fontMenuLockedText;
    public RichFont fontMenuSelectededText;
    public static int msElapsed;
    public Translation trans;
    public WrappedText textWrapper;
    int page;
    int oldViewWindowGetX;
    int oldViewWindowGetY;
    static byte gameState;
    static int lvl2WinX = 4080;
    short tempPopUp;
    boolean reDispay;
    boolean drawGameSaved;
    public long popUpEndTime;
    public long popUpMySecond;
    public long popUpStartTime;
    public long popUpTimer = 200L;
    public long saveEndTime;
    public long saveMySecond;
    public long saveStartTime;
    public long saveTimer = 30L;
    public long swordEndTime;
    public long swordMySecond;
    public long swordStartTime;
    public static short interactableObjectAt = -1;
    public static short hidablePlaceAt = -1;
    public static short interactableObstacleAt = -1;
    public static short interactableObstacleHeight = -1;
    public static boolean isOnInteractableObstacle = false;
    public static boolean canPickUpNecklace = false;
    public static boolean hideFromRight = false;
    public static boolean stopPushing = false;
    public static String interactableHeading;
    public static String interactableMessage;
    public static short interactableMessageX;
    public static short interactableMessageY;
    public static short tabletX;
    public static boolean tabletDetected = false;
    public static Vector moveTheseToo;
    public static boolean doorCollision;
    public static boolean triggerPopUp = false;
    short lastAnimationCollisionElement;
    static byte shotArrowCounter;
    static boolean shotArrowRightDirection;
    static short shotArrowPositionX;
    static short shotArrowPositionY;
    static byte shotArrowAngle;
    static byte showArrowBlast;
    static int previousMapY1 = 241;
    static boolean morduDead ;
    static boolean arrowCollision = false;
    static boolean swordCollision = false;
    int angusSpeed;
    byte lastKeyPressed;
    byte continuousKeyPressedCounter;
    boolean fromGame;
    byte menuCounter;
    public static boolean finalGameWin = false;
    public static byte wincounter = 0;
    public static byte autoWalkCounter = 0;
    public int pointerX;
    public int pointerY;
    public short momentumCounter;
    public static boolean autoWalk;
    public static short autoWalkDistance;
    public static boolean autoWalkFacingRightAtEnd;
    public static byte autoWalkStateAtEnd;
    public static byte autoWalkAnimIndexAtEnd;
    public static byte bowAttackAngle;
    public static short exactPointToMove;
    public static boolean useExactPointToMove;
    public static boolean snapToTrack = true;
    public static boolean releaseKeys = false;
    public static byte releaseKeysCounter = 10;
    public static byte fireKeyPressed;
    public static boolean swordUsed;
    public static boolean arrowUsed;
    public static boolean continousSwordUsed;
    public static boolean continousArrowUsed;
    public static boolean panAfterTeleport = false;
    public static byte objectsCollected;
    boolean walkDown;
    public static LevelElement paintAnimPlayerDoor;
    public static LevelElement paintAnimPlayerDoorLast;
    public static LevelElement paintAnimPlayerDoorPathFollower[];
    public static LevelElement checkAnimPlayerDoorPathFollower[];
    public static AnimPlayer necklaceAnimPlayer;
    public static short necklaceAnimPlayerX;
    public static short necklaceAnimPlayerY;
    byte hiddenFrom;
    public static byte meridaTelportingState;
    public static boolean notSwitched;
    public static Vector tempTerrainVector;
    public static Vector terrainVector[];
    public static int maxTracks;
    public static byte cameraTrack;
    public static Merida merida;
    public static short currentTutorialPopup = 0;
    public static AnimPlayer levelElementIndicationAnimPlayer;
    public static AnimSet levelElementIndicationAnimSet;
    public static AnimSet hudAnimSet;
    public static AnimSet idleAngusAnimSet;
    public static AnimSet hudIcon;
    public static AnimPlayer hudIconAnimPlayer;
    public static AnimSet vispAnimset;
    public static AnimPlayer VispAnimPlayer;
    public static AnimPlayer VispAnimPlayer1;
    public static int currentVisp;
    public static AnimSet witchDoorAnimset;
    public static AnimSet morduAnimset;
    public static AnimSet boarAnimset;
    public static AnimSet ravenAnimset;
    public static AnimPlayer WitchDoorAnimPlayer;
    public static AnimPlayer ArrowBlastAnimPlayer;
    public static AnimSet arrowsAnimSet;
    public static AnimPlayer ElinorBearAnimPlayer;
    public static int ElinorX;
    static byte enemiesDead;
    public static AnimSet entities[];
    public static AnimSet jungleEntities[];
    public static AnimSet kitchenEntities[];
    public static AnimSet stones;
    public static short caughtByCurrentX ;
    public static short caughtByCurrentY ;
    public static int saveImageStartY;
    public static int objStartY;
    public static int objStartX;
    public static int mapStatrX;
    public static int scrollStartY ;
    public static int secretDoorX;
    public static int secretDoorY;
    public static Frame secretDoorFrame;
    public static boolean secretDoorOpen;
    public static byte secretDoorCounter;
    public static Image pauseImg;
    public static byte maxGaurds;
    static short waittingCounter;
    int mapPanningLimitB;
    int mapPanningLimitA;
    int mapPanningLimitC;
    int mapPanningLimitD;
    static boolean mapPanningWithMotherBear;
    static boolean mapPanningAtEntity;
    byte previousValidTrack;
    public static boolean blockFire;
    short heightfactor = 50;
    static short meridaPositionLimitX = 80;
    short meridaPositionLimitY = 133;
    short distanceY;
    boolean down;
    boolean up;
    boolean stopPanning;
    int tempLimitB;
    boolean stopUpDownPanning;
    public static short caughtDistanceX;
    public static short caughtDistanceY;
    short coughtPanningWidthFactor = 15;
    short coughtDelay;
    boolean mapPanningWithCastelGard;
    static byte mapPanningState;
    short mapPanCounter;
    static short mapPanStartX;
    static short mapPanStartY;
    static byte meridaHorizontalSide;
    static byte meridaVerticalSide;
    static short panningGaurdId;
    static short panningGaurdStartPoint;
    static short panningGaurdEndPoint;
    static short counterFactor;
    static short panFactor;
    boolean startingPan;
    public static boolean allowPanTillEnd = false;
    public static byte motherBearPan = 0;
    short panEntity_X;
    short panEntity_Y;
    short panEntity_Id;
    short mapDelayLimit;
    boolean mapDelay;
    boolean afterPanning;
    byte jumpOffset;
    byte currentPathPoint;
    public static boolean conversationflag = false;
    boolean conversationAtStart;
    boolean conversationBeforLevelPage;
    boolean boxAnimRunning;
    boolean personAnimRunning;
    boolean tapestry;
    boolean tapestryAnimOver;
    boolean levelAnimOver;
    short currentConversationtxt;
    short startConversationtxt;
    short endConversationtxt;
    short conversationX;
    short conversationY;
    short conversationAlingnment;
    short conversationdelay;
    short tapestryCounter;
    public static short subPage = 0;
    int tapestryTextAtTop;
    int tapestryTextAtBottom;
    int levelHeadingTxt;
    int levelDiscriptionTxt;
    public AnimSet conversationAnimSet;
    public AnimSet tapestryAnimSet;
    public AnimPlayer tapestryAnimPlayer;
    public AnimSet levelIntroAnimSet;
    public AnimPlayer levelIntroAnimPlayer;
    String tParts[];
    boolean flashOut;
    Image kingImg;
    Image gameOverImg;
    Image congratulationImg;
    boolean conversationOver;
    boolean changeArrow;
    boolean specialAnimOver;
    boolean isPlaying = true;
    short gameOverCloseCounter;
    Image titleImage;
    byte animatingInterfaceCounter;
    public boolean shakeEffect;
    public int shake_counter = 50;
    public short rollingStoneSpawnX;
    public short rollingStoneSpawnY;
    public boolean level2RollingStoneAdded;
    public static boolean ropeArrowUnlocked = false;
    public static boolean elinorInScreenFlag = false;
    public static short cinemaScopeCounter = 0;
    boolean crossedSplit01;
    boolean crossedSplit02;
    boolean drawObjective;
    boolean showObjective;
    int objY;
    int objX;
    int saveX;
    int saveY;
    boolean showGameSaved;
    static boolean morduActivated  ;
    static int morduHealth = 100;
    public static int whichSound = -1;
    public static long time_snd = 0;
    LevelElement door[];
    public short doorCounter;
    int tempImageResourceId;
    int tileWidth;
    int tileHeight;
    int viewWidth;
    int viewHeight;
    int columnCount;
    int rowCount;
    CellLayer tilesLayer;
    int counter;
    int popUpCounter;
    int arrowCounter;
    static int boarId;
    int visp[][];
    int vispCount;
    int WitchDoor[];
    CollisionBox rectArea[];
    CollisionBox popUpArea[];
    CollisionBox arrowArea[];
    short popUpChk[][];
    public static LevelElement unlockDoorIds[];
    public static LevelElement secretDoorSwitch[];
    public static int tapestryX;
    public static int tapestryY;
    public static int tapestryValue;
    public static Vector pathFollower;
    public static Vector tempPathFollower;
    public AnimSet animSetPathFollower;
    public AnimSet animSetPathFollowerLordMachintosh;
    public AnimSet animSetPathFollowerElinorBear;
    public AnimSet animSetPathFollowerLordMacGuffin;
    public AnimSet animSetPathFollowerLordDingWall;
    public int elinorX ;
    public int elinorY ;
    public byte elinorCurrState = 0 ;
    public byte elinorStepX = 4; 
    public byte kidTrack;
    public byte switchGap;
    public AnimPlayer kidAnimPlayer[];
    public AnimPlayer elinorAnimPlayer;
    public AnimSet kidAnimSet;
    public AnimSet elinorAnimSet;
    public boolean followMerida = false; 
    public boolean followElinor = false; 
    public boolean followSwitch = false; 
    public int kidArray[][];
    boolean elinorAnimOver;
    Vector levelElementLayer01;
    Vector levelElementLayer02;
    Vector levelElementLakeLayer;
    Vector levelElementStone50Layer;
    Vector levelElementStone70Layer;
    Vector levelElementMountainLayer;
    Vector levelElementRingLayer;
    Vector levelElementMapLayerBack;
    Vector levelElementMapLayerDitch;
    Vector levelElementMapLayer;
    Vector levelElementFrontLayer;
    Vector levelElementArrowLayer;
    Vector levelElementCollisionLayer;
    Vector levelElementAnimationCollisionLayer;
    HttpConnection hCon;
    DataInputStream is;
    ByteArrayOutputStream bos;
    String responseString = " ";
    String lastAd = "0";
    public static byte unlockedLevel = 0;
    public static boolean rmsContinue  ;
    public static byte rmsLevel;    
    public static byte rmsStartFromCheckPoint;
    private static Random random;
    private  static MediaManager mediaManager;
}
