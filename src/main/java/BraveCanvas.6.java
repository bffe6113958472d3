import java.util.Vector;

import jg.AnimPlayer;
import jg.AnimSet;
import jg.CellLayer;
import jg.JgCanvas;
import jg.graphics.CollisionBox;
import jg.input.PointerInputEventManager;
import jg.input.PointerInputKeyManager;
import jg.input.PointerInputKeyRegion;

public class BraveCanvas extends JgCanvas implements BraveConstants
{
    public static BraveInterface braveInterface;
    boolean interfaceFlag;

   public static   byte level=6;
   public static   byte startFromCheckPoint=0;

    public static boolean cheatsMenuOn=false;
    public static boolean drawPath=false;
    public static boolean panMapFreely=false;
    public static boolean drawMeridaCollisionBoxes=false;
    public static boolean drawLevelElementCollisionBoxes=false;
    public static boolean isTutorial = true ;
   public AnimPlayer directionArrowAnimPlayer;

    int page = 0;

   static byte gameState =0;
    public long popUpMySecond;
    public long popUpTimer = 200;
    public long swordMySecond;
    short lastAnimationCollisionElement;

    static byte shotArrowCounter;
   static boolean shotArrowRightDirection;
   static short shotArrowPositionX;
   static short shotArrowPositionY;
   static byte shotArrowAngle;
   static byte showArrowBlast;

    static boolean morduDead;
    static boolean arrowCollision = false;
    static boolean swordCollision = false;

    boolean fromGame;
   byte menuCounter;
   public static boolean finalGameWin = false;

    public int pointerX;
    public int pointerY;

    public static boolean autoWalk;
    public static boolean releaseKeys = false;

    public static byte fireKeyPressed;
    public static boolean swordUsed;
    public static boolean arrowUsed;
    public static boolean continousSwordUsed;
    public static boolean continousArrowUsed;

    public static Merida merida;

    public static AnimSet morduAnimset;
    public static AnimSet arrowsAnimSet;

    byte previousValidTrack;
    public static boolean conversationflag = false;
    byte animatingInterfaceCounter;
    boolean drawObjective;

    static int morduHealth = 100;

    CellLayer tilesLayer;
    Vector levelElementArrowLayer;
    Vector levelElementAnimationCollisionLayer;

    public void checkMorduCollision()
    {

        if(morduDead)
        {
            if(finalGameWin)
        {
            levelElementAnimationCollisionLayer.removeAllElements();
            levelElementArrowLayer.removeAllElements();
            morduAnimset = null;
        }
            return;
        }
        if(merida.health> 0)
        {
        //First check if we need to reset sword or arrow jolt....

        if(swordUsed || arrowUsed)
        {
            popUpTimer();
            if(fireKeyPressed==3)
            {
                if(swordUsed)
                    continousSwordUsed = true;
                else
                    continousArrowUsed = true;
            }

            if(popUpMySecond > 30 && fireKeyPressed < 3)
            {
                continousSwordUsed = false;
                continousArrowUsed = false;
               }

            if(fireKeyPressed >= 3 || popUpMySecond > 30)
        {
            fireKeyPressed = 0;
            swordUsed = false;
            arrowUsed = false;
            popUpMySecond = 0;
        }

        }
        if(continousSwordUsed || continousArrowUsed)
        {
            swordUpTimer();
            if(swordMySecond > 10 && fireKeyPressed==0)
            {
                  continousSwordUsed = false;
                  continousArrowUsed = false;
                  swordMySecond = 0;
            }
            else
                if(swordMySecond > 10 && fireKeyPressed>0)
                {
                    swordMySecond = 0;
                    fireKeyPressed = 0;
                }

        }

        CollisionBox[] boxs = new CollisionBox[merida.meridaAnimPlayer.getCollisionNumber()];
        for(int i = 0; i < boxs.length; i++ )
        {
           boxs[i] = new CollisionBox();
        }

        merida.meridaAnimPlayer.getCollisionBoxes(merida.facingRight?0:2,boxs);
        for(int idx=0; idx < boxs.length; idx++)
        {
            boxs[idx].translate(merida.currentX,merida.currentY);
            if(levelElementAnimationCollisionLayer!=null)
            {
                for(int cellIdx=0; cellIdx < levelElementAnimationCollisionLayer.size(); cellIdx++)//Cell iteration
                {
                    if(lastAnimationCollisionElement != (short)cellIdx)
                        {
                            LevelElement le = (LevelElement)levelElementAnimationCollisionLayer.elementAt(cellIdx);
                            if(le.animPlayer.getCollisionNumber()>0)
                            {

                                CollisionBox[] collBoxs = new CollisionBox[le.animPlayer.getCollisionNumber()];
                                for(int i = 0; i < collBoxs.length; i++ )
                                {
                                collBoxs[i] = new CollisionBox();
                                }
                                le.animPlayer.getCollisionBoxes(0,collBoxs);
                                for(int idxc=0;idxc<collBoxs.length;idxc++)
                                {
                                collBoxs[idxc].translate(le.x-tilesLayer.viewWindowGetX(),le.y-tilesLayer.viewWindowGetY());
                                arrowCollision=false;
                                swordCollision=false;
                                boolean soft = false;
                                boolean hard = false;

                                if(shotArrowCounter!=0)
                                {
                                    CollisionBox[] boxA = new CollisionBox[1];
                                    boxA[0] = new CollisionBox();
                                    arrowsAnimSet.getFrame(shotArrowAngle).getCollisionBoxes(shotArrowRightDirection?0:2,boxA);
                                    boxA[0].translate( shotArrowPositionX-tilesLayer.viewWindowGetX(),shotArrowPositionY-tilesLayer.viewWindowGetY());
                                    if(boxA[0].intersects(collBoxs[idxc]))
                                    {
                                        // the arrow only hits these elements, and only while they are on screen
                                        if(
                                            (le.keyInfo != 47 &&
                                            le.keyInfo != 45 &&
                                            le.keyInfo != 48 &&
                                          le.keyInfo != 54 &&
                                           le.keyInfo != 58 &&
                                           le.keyInfo != 53 &&
                                           le.keyInfo != 46 &&
                                           le.keyInfo != 52 &&
                                           le.keyInfo != 49 &&
                                           (le.keyInfo != 55  || shotArrowAngle!=4))
                                           || (le.x - le.animPlayer.getWidth(0)/2 - tilesLayer.viewWindowGetX()) >= 240
                                            )
                                            shotArrowCounter *= 1;
                                        else if(  shotArrowCounter>=0 &&shotArrowCounter<10)
                                        {
                                            arrowCollision = true;
                                            shotArrowCounter *= -1;
                                            showArrowBlast = 3;
                                            shotArrowPositionX = (short)(le.x-le.animPlayer.getWidth(0)/2);
                                            shotArrowPositionY = (short)(boxA[0].y+tilesLayer.viewWindowGetY());

                                        }
                                    }
                                }

                                if(boxs[idx].intersects(collBoxs[idxc]) || arrowCollision)
                                {
                                    if(merida.meridaAnimPlayer.getAnimIndex()==52
                                            && merida.meridaAnimPlayer.getFrameIndex()>=3
                                            && merida.meridaAnimPlayer.getFrameIndex()<=5)
                                    {
                                        swordCollision = true;
                                    }

                                switch(le.keyInfo)
                                {
                                    case 45:
                                    case 47:
                                    case 48:
                                    case 53:
                                    case 54:
                                    case 58:
                                    {
                                       if(!arrowCollision && !swordCollision)
                                            {
                                                soft = true;
                                            }
                                            else
                                            {
                                       le.keyInfo=56;
                                            }
                                    }
                                    break;
                                    case 46:
                                    case 50:
                                    case 51:
                                    {
                                       if(!arrowCollision && !swordCollision)
                                       {
                                           if((merida.meridaAnimPlayer.getAnimIndex()!=52 && !arrowCollision))
                                           soft = true;
                                       }
                                       else
                                           le.keyInfo=56;
                                    }
                                   break;
                                    case 52:
                                    {
                                       if(!arrowCollision && !swordCollision)
                                       {
                                           if(!arrowCollision)
                                           hard = true;
                                       }
                                       else
                                           le.keyInfo=56;
                                    }
                                   break;
                                    case 55:
                                    {
                                       if((arrowCollision && shotArrowAngle==4) || swordCollision)
                                       {
                                           le.keyInfo=56;
                                       }
                                       else
                                       soft = true;
                                    }
                                   break;
                                    case 56:
                                    {
                                       if(arrowCollision || swordCollision)
                                       {
                                           le.keyInfo=56;
                                       }
                                    }
                                   break;
                                    case 49:
                                    case 57:
                                    {
                                            if(!arrowCollision && !swordCollision)
                                            {
                                                if(!arrowCollision)
                                                    soft = true;
                                            }
                                            else
                                               le.keyInfo=56;
                                    }
                                    break;
                                        default:
                                            break;

                                }
                                }

                                {
                                    if(le.keyInfo==58)
                                    {
                                        if(le.animPlayer.getFrameIndex()>7 && le.animPlayer.getFrameIndex()<9 && merida.currentTrack==0 && le.x-tilesLayer.viewWindowGetX()<240+le.animPlayer.getWidth(0)/2 && le.x-tilesLayer.viewWindowGetX()>0)
                                            hard = true;
                                    }
                                    else if(le.keyInfo==53)
                                    {
                                        if(le.animPlayer.getFrameIndex()>3 && le.animPlayer.getFrameIndex()<5 && merida.currentTrack==0 && le.x-tilesLayer.viewWindowGetX()<240+le.animPlayer.getWidth(0)/2 && le.x-tilesLayer.viewWindowGetX()>0)
                                            hard = true;
                                    }
                                    if(merida.currentX>le.x-100-tilesLayer.viewWindowGetX())
                                    {
                                        hard = true;
                                        le.keyInfo=46;
                                        le.animPlayer.setAnimIndex(5);
                                    }
                                    if(hard && le.health<20)
                                    {
                                        hard = false;
                                        soft = true;
                                    }
                                    if(soft)
                                    {
                                        if(merida.meridaAnimPlayer.getAnimIndex()!=50)
                                        {
                                            merida.facingRight = true;
                                            merida.health -=10 ;
                                            if(merida.health<=0)
                                            {
                                                merida.meridaAnimPlayer.setAnimIndex(51);
                                                le.keyInfo=46;
                                                le.animPlayer.setAnimIndex(5);
                                            }
                                            else
                                                merida.meridaAnimPlayer.setAnimIndex(50);
                                            merida.currentState = 24;
                                            merida.currentTrack = previousValidTrack;
                                        }
                                    }
                                    else
                                    {
                                        if(hard && merida.meridaAnimPlayer.getAnimIndex()!=90 )
                                        {
                                            merida.facingRight = true;

                                            merida.health -=15 ;
                                            if(merida.health<=0)
                                            {
                                                merida.meridaAnimPlayer.setAnimIndex(51);
                                                le.keyInfo=46;
                                                le.animPlayer.setAnimIndex(5);
                                            }
                                            else
                                                merida.meridaAnimPlayer.setAnimIndex(90);
                                            merida.currentState = 29;
                                            merida.currentTrack = previousValidTrack;
                                        }
                                    }

                                    morduHealth = le.health;
                                   if(le.health<=0)
                                   {
                                       le.keyInfo=60;

                                       le.animPlayer.setAnimIndex(16);
                                       morduDead = true;
                                   }
                                }
                            }
                           }

                        }
            }
        }
    }
}
}
public void removeRegions()
{
   PointerInputKeyManager.removeKeyRegions((byte)0);
}



public void addRegions(byte id, int x, int y, int width, int height)
{
   PointerInputKeyManager.addKeyRegion(PointerInputKeyRegion.createKeyRegion(id,x,y,width,height));
}

public void setScreenRegions()
{
    removeRegions();

  if(interfaceFlag){
      switch(braveInterface.page)
      {
         case 2:
         {
            addRegions((byte)27, 1, 300, 200, 100);
             addRegions((byte)29, 40, 300, 200, 100);
          }
          break;
          case 3:
          {
            addRegions((byte)8, 1, 1, 240, 400);
          }
          break;
          case 6:
          {
            addRegions((byte)29, 160, 320, 80, 80);
          }
          break;
          case 7:
          {
             addRegions((byte)6, 1,250,240,70);
             addRegions((byte)1, 1,180,240,70);
             addRegions((byte)27, 1,350,50,50);
             addRegions((byte)29, 190,350,50,50);
          }
          break;
          case 9:
          {
            addRegions((byte)27, 1, 300, 200, 100);
             addRegions((byte)29, 40, 300, 200, 100);
          }
          break;
         case 11:
          {
            addRegions((byte)29, 160, 340, 80, 50);
             addRegions((byte)6, 1,1,240,200);
             addRegions((byte)1, 1,200,240,140);
          }
          break;
          case 12:
          {
            addRegions((byte)29, 160, 350, 80, 50);
             addRegions((byte)6, 1,1,240,200);
             addRegions((byte)1, 1,200,240,140);
          }
          break;
          case 14:
          {
            addRegions((byte)27, 1, 300, 200, 100);
             addRegions((byte)29, 40, 300, 200, 100);
          }
          break;
          case 18:
          {
            addRegions((byte)27, 1, 300, 200, 100);
             addRegions((byte)29, 40, 300, 200, 100);
          }
          break;
          default:
          break;
      }
  }else
  {
        addRegions((byte)27,1,350,80,50);
        addRegions((byte)29,160,350,80,50);
          addRegions((byte)18,80,0,80,200);
          addRegions((byte)20,0,133,80,133);
          addRegions((byte)22,160,133,80,133);
          addRegions((byte)24,80,266,80,200);
          addRegions((byte)17,0,0,80,133);
          addRegions((byte)19,160,0,80,133);
          addRegions((byte)23,0,306,40,20);
          addRegions((byte)25,0,360,40,30);
          addRegions((byte)8,40,330,50,50);
          addRegions((byte)3,0,328,40,30);
    }
}

private void handleKeyEvents()
{
    sop(new StringBuffer("ingame isTut:").append(isTutorial).append(" drawObj:").append(drawObjective).toString());
    PointerInputEventManager.setEventsEnabled(true);
    setScreenRegions();
    PointerInputEventManager.popNextEvent();
    getNumZero();
    if(interfaceFlag)
    {
        braveInterface.handleInterfaceKeys();
    }
    else
    {
    switch(page)
    {
        case 5:
        {
            if(cheatsMenuOn)
            {
                if(animatingInterfaceCounter<10 && animatingInterfaceCounter>-10)
                {
                    if(getNumTwo())
                    {
                        animatingInterfaceCounter -=20;
                        menuCounter--;
                        if(menuCounter<0)
                           menuCounter=4;
                    }
                    if(getNumEight())
                    {
                        animatingInterfaceCounter +=20;
                        menuCounter++;
                        if(menuCounter>4)
                           menuCounter=0;
                    }
                }
                if(getNumFour() || getNumSix())
                {
                  // cheat menu entries are numbered from 152
                  switch(menuCounter+152)
                  {
                     case 152:
                     {
                        drawPath=!drawPath;
                     }
                     break;
                     case 153:
                     {
                        drawMeridaCollisionBoxes =! drawMeridaCollisionBoxes;
                     }
                     break;
                     case 154:
                     {
                        drawLevelElementCollisionBoxes =! drawLevelElementCollisionBoxes;
                     }
                     break;
                     case 155:
                     {
                        panMapFreely=!panMapFreely;
                     }
                     break;
                     case 156:
                     {
                        if(getNumSix())
                        {
                           startFromCheckPoint = 0;
                           level++;
                           if(level == 8)
                              level = 0;
                        }
                        else
                        {
                           startFromCheckPoint = 0;
                           level--;
                           if(level < 0)
                              level = 7;
                        }
                     }
                     break;
                     default:
                     break;
                  }
                }
            }
            if(getLSK())
            {
                System.gc();
                loadGame();
                page=16;
            }
            if(getRSK() && fromGame)
            {
                page=16;
            }
            releaseKeys();
            break;
        }
        case 16:
        {
            if(conversationflag)
            {
                handleConversation();
                if(autoWalk)
                    handleInGameKeys();
                break;
            }
            if((gameState==3)||(gameState==2)||(gameState==1)||(gameState==5)||(gameState==4))
                handleInGameKeys();
            if(gameState!=0)
            {
                releaseKeys();
            }
            handleInGameKeys();
            if(directionArrowAnimPlayer!=null)
         {
                pointerX = PointerInputEventManager.eventGetX();
                pointerY = PointerInputEventManager.eventGetY();
                if(PointerInputEventManager.eventGetType() == 3)
                {
                    PointerInputEventManager.clearAllEvents();
                }
                if(directionArrowAnimPlayer!=null)
                {
                   if(level!= 0 && directionArrowAnimPlayer.getAnimIndex()==0)
                   {
                      if(collision(pointerX,pointerY,1,1,0,306,40,20)){ directionArrowAnimPlayer.setFrameIndex(1); }
                      else if(collision(pointerX,pointerY,1,1,0,360,40,30)){ directionArrowAnimPlayer.setFrameIndex(2); }
                      else if(collision(pointerX,pointerY,1,1,40,330,50,50)){ directionArrowAnimPlayer.setFrameIndex(3); }
                      else directionArrowAnimPlayer.setFrameIndex(0);
                   }
                   else if(collision(pointerX,pointerY,1,1,40,330,50,50)){ directionArrowAnimPlayer.setFrameIndex(0); }
                   else   directionArrowAnimPlayer.setFrameIndex(1);
                }
         }
            break;
        }
        default:
        break;
    }
    }
}

}
