import java.util.Vector;

import jg.AnimPlayer;
import jg.AnimSet;
import jg.CellLayer;
import jg.Frame;
import jg.JgCanvas;
import jg.graphics.CollisionBox;

public class BraveCanvas extends JgCanvas
implements BraveConstants
{
	public static byte level = 6;
	public static short subPage = 0;
	public static byte startFromCheckPoint = 0;
	public static short tabletX;

	// Animation player instance used to draw necklace
	public static AnimPlayer necklaceAnimPlayer;
	// Location to draw necklace AnimPlayer at
	public static short necklaceAnimPlayerX;
	public static short necklaceAnimPlayerY;

	public static Vector tempTerrainVector;
	public static int maxTracks;

	public static AnimSet idleAngusAnimSet;
	public static AnimSet morduAnimset;
	public short rollingStoneSpawnX;
	public short rollingStoneSpawnY;

	public static AnimSet boarAnimset;
	public static AnimSet ravenAnimset;

	public static AnimSet[] entities;
	public static AnimSet[] jungleEntities;
	public static AnimSet[] kitchenEntities;

	public static AnimSet stones;
	public static int secretDoorX, secretDoorY;
	public static Frame secretDoorFrame;

	LevelElement[] door;
	public short doorCounter;
	int tileWidth;
	int tileHeight;

	CellLayer tilesLayer;

	int counter;
	int popUpCounter;
	int arrowCounter;

	static int boarId;
	int[][] visp;
	int[] WitchDoor;
	CollisionBox[] rectArea;
	CollisionBox[] popUpArea;
	CollisionBox[] arrowArea;

	short[][] popUpChk;
	public static LevelElement[] unlockDoorIds;
	public static LevelElement [] secretDoorSwitch;
	public static int tapestryX, tapestryY, tapestryValue;
	public static Vector pathFollower;

	public AnimSet animSetPathFollower;
	public AnimSet animSetPathFollowerLordMachintosh;
	public AnimSet animSetPathFollowerElinorBear;
	public AnimSet animSetPathFollowerLordMacGuffin;
	public AnimSet animSetPathFollowerLordDingWall;
	Vector levelElementLayer01;
	Vector levelElementLayer02;
	Vector levelElementLakeLayer;
	Vector levelElementStone50Layer;
	Vector levelElementStone70Layer;
	Vector levelElementMountainLayer;
	Vector levelElementRingLayer;
	Vector levelElementMapLayerBack;
	Vector levelElementMapLayer;
	Vector levelElementFrontLayer;
	Vector levelElementArrowLayer;
	Vector levelElementCollisionLayer;
	Vector levelElementAnimationCollisionLayer;

	// Called for each entity read from the level data: layerType selects the kind of entity,
	// cellX/cellY give its position; the entity's own values are read from the level stream.
	public void levelCallbackLocalEntity(int layerType, int cellX, int cellY)
	{
		int entityType;

		switch (layerType)
		{
			case 0:
				entityType = levelReadUInt(0);
				levelElementLayer01.addElement(new LevelElement((byte) layerType, kitchenEntities[0].getFrame(entityType), (short) cellX,(short) cellY, (byte) 0));
				tilesLayer.staticEntitiesAdd(kitchenEntities[0].getFrame(entityType), cellX, cellY, 0);
			break;

			case 1:
				int cpWidth = levelReadUInt(16);
				int cpHeight = levelReadUInt(16);
				arrowArea[arrowCounter] = new CollisionBox(cellX,cellY,tileWidth*cpWidth,tileHeight*cpHeight,3);
				arrowCounter++;
			break;

			case 2:
				levelReadUInt(0);
			break;

			case 3:
				levelReadUInt(0);
			break;

			case 4:
				levelReadUInt(0);
			break;

			case 5:
				levelReadUInt(0);
			break;

			case 6:
				levelReadUInt(0);
			break;

			case 7:

				int direction = levelReadUInt(1);

				if (level != 5)
				{
					levelElementAnimationCollisionLayer.addElement(new LevelElement((byte) layerType,  entities[0], (short) cellX, (short) cellY, (byte) (direction + 22), (short) 2, (short)cellX, (short)boarId));
					levelElementArrowLayer.addElement(			   new LevelElement((byte) layerType,  entities[0], (short) cellX, (short) cellY, (byte) (direction + 22), (short) 2, (short)cellX, (short)boarId));
				}
				else
				{
					levelElementAnimationCollisionLayer.addElement(new LevelElement((byte) layerType,  boarAnimset, (short) cellX, (short) cellY, (byte) (direction + 23), (short) 2, (short)cellX, (short)boarId));
					levelElementArrowLayer.addElement(			   new LevelElement((byte) layerType,  boarAnimset, (short) cellX, (short) cellY, (byte) (direction + 23), (short) 2, (short)cellX, (short)boarId));
				}

				boarId++;
			break;

			case 8:
				levelReadUInt(2);
			break;

			case 9:
				levelReadUInt(1);
			break;

			case 10:
				entityType = levelReadUInt(0);
				levelElementFrontLayer.addElement(new LevelElement((byte) layerType, jungleEntities[1].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
			break;

			case 11:
				levelReadUInt(0);
			break;

			case 12:
				levelReadUInt(0);
			break;

			case 13:
				entityType = levelReadUInt(1);
				levelElementFrontLayer.addElement(new LevelElement((byte) layerType, jungleEntities[2].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
			break;

			case 14:
				levelReadUInt(1);
			break;

			case 15:
				entityType = levelReadUInt(4);

				if (level == 4)
				{
					levelElementMapLayer.addElement(new LevelElement((byte) layerType, entities[1].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
				}
				else
				{
					levelElementFrontLayer.addElement(new LevelElement((byte) layerType, entities[1].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
				}
				levelElementCollisionLayer.addElement(new LevelElement((byte) layerType, entities[1].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
				if (entities[1].getFrame(entityType).getCollisionNumber() != 0)
				{
					levelElementArrowLayer.addElement(new LevelElement((byte) layerType, entities[1].getFrame(entityType), (short) cellX, (short) cellY, (byte) entityType));
				}
			break;

			case 16:
				entityType = levelReadUInt(0);
				levelElementMapLayerBack.addElement(new LevelElement((byte) layerType, kitchenEntities[1].getFrame(entityType), (short) cellX, (short) cellY, (byte) 3));
			break;

			case 17:
				entityType = levelReadUInt(2);
				tilesLayer.staticEntitiesAdd(kitchenEntities[1].getFrame(entityType), cellX, cellY, 0);
			break;

			case 18:
				levelReadUInt(3);
			break;

			case 19:
				entityType = levelReadUInt(5);

				if (entityType != 0 && entityType != 2 &&
					entityType != 4 && entityType != 5 &&
					entityType != 7 && entityType != 9 &&
					entityType != 10 && entityType != 25)
				{
					if (level == 0)
					{
						if (entityType == 13 || entityType == 14)
						{
							tilesLayer.staticEntitiesAdd(entities[0].getFrame(entityType), cellX, cellY, 0);
						}
						else
						{
							if (entityType == 25 || entityType == 27 || entityType == 10 || entityType == 19)
							{
								levelElementMapLayer.addElement(new LevelElement((byte) layerType,  entities[0].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
							}
							else
							{
								levelElementMapLayerBack.addElement(new LevelElement((byte) layerType,  entities[0].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
							}
						}
					}
					else if (level == 6 &&
						(cellX >= 167 * tileWidth &&
						cellX <= 180 * tileWidth &&
						cellY >= 42 * tileHeight &&
						cellY <= 44 * tileHeight))
					{
						levelElementMapLayerBack.addElement(new LevelElement((byte) layerType,  entities[0].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));

					}
					else
					{
						if (level == 6 &&
							 entityType == 27)
						{
							// the tapestry is only remembered here, not added to a layer
							tapestryX = cellX;
							tapestryY = cellY;
							tapestryValue = entityType;
						}
						else if (level == 6 &&
							entityType == 28)
						{
							levelElementMapLayerBack.addElement(new LevelElement((byte) layerType,  entities[0].getFrame(entityType), (short) cellX, (short) cellY, (byte) 3));
						}
						else
						{
						   tilesLayer.staticEntitiesAdd(entities[0].getFrame(entityType), cellX, cellY, 0);
						}
					}
				}
			break;

			case 20:
				levelReadUInt(1);
			break;

			case 21:
				entityType = levelReadUInt(2);

				levelElementMapLayerBack.addElement(new LevelElement((byte) layerType, entities[1].getFrame(entityType), (short) cellX, (short) cellY, (byte) 3));

				if (entityType == 3)
				{
					necklaceAnimPlayer = new AnimPlayer(entities[1]);
					necklaceAnimPlayer.setAnimIndex(0);
					necklaceAnimPlayerX = (short)cellX;
					necklaceAnimPlayerY = (short)cellY;
				}
			break;

			// Doors
			case 22:

				entityType = levelReadUInt(3);
				LevelElement doorAdd = null;

				boolean isAutomatic = levelReadBoolean();

				if(level == 3 && subPage == 20 ||  entityType == 0 || entityType == 5)
				{
					break;
				}
				else if (entityType == 2)
				{
					if(isAutomatic)
					{
						doorAdd = new LevelElement((byte) layerType, entities[2].getFrame(entityType), (short) cellX,	(short) cellY, (byte) 0);
					}
					else
					{
						doorAdd = new LevelElement((byte) layerType, entities[2].getFrame(entityType), (short) cellX,	(short) cellY, (byte) 7);
					}
				}
				else if (entityType == 1)
				{
					if(isAutomatic)
					{
						doorAdd = new LevelElement((byte) layerType, entities[2].getFrame(8), (short) cellX,	(short) cellY, (byte) 9);
						if (level == 3 && cellX >= 47 * tileWidth && cellX <= 48 * tileWidth &&
						cellY >= 37 * tileHeight && cellY <= 38 * tileHeight)
						{
							unlockDoorIds[0] = doorAdd;
						}
						else if (level == 3 && cellX >= 107 * tileWidth && cellX <= 108 * tileWidth &&
						cellY >= 51 * tileHeight && cellY <= 52 * tileHeight)
						{
							unlockDoorIds[1] = doorAdd;
						}
						else if (level == 6 && cellX >= 153 * tileWidth && cellX <= 154 * tileWidth &&
						cellY >= 21 * tileHeight && cellY <= 22 * tileHeight)
						{
							unlockDoorIds[0] = doorAdd;
						}
					}
					else
					{
						doorAdd = new LevelElement((byte) layerType, entities[2].getFrame(entityType), (short) cellX,	(short) cellY, (byte) 8);
					}
					door[doorCounter] = doorAdd;
					doorCounter++;
				}
				else if (entityType == 5)
				{
					if(isAutomatic)
					{
						doorAdd = new LevelElement((byte) layerType, entities[2].getFrame(10), (short) cellX,	(short) cellY, (byte) 11);
					}
					else
					{
						doorAdd = new LevelElement((byte) layerType, entities[2].getFrame(entityType), (short) cellX,	(short) cellY, (byte) 10);
					}
					door[doorCounter] = doorAdd;
					doorCounter++;
				}
				else if (entityType == 3)
				{
					if(isAutomatic)
					{
						doorAdd = new LevelElement((byte) layerType, entities[2].getFrame(3), (short) cellX, (short) cellY, (byte)13);
					}
					else
					{
						doorAdd = new LevelElement((byte) layerType, entities[2].getFrame(6), (short) cellX, (short) cellY, (byte)12);
					}
					door[doorCounter] = doorAdd;
					doorCounter++;
				}
				else
				{
					doorAdd = new LevelElement((byte) layerType, entities[2].getFrame(entityType), (short) cellX, (short) cellY, (byte)0);
				}
				if (doorAdd != null) levelElementMapLayerBack.addElement(doorAdd);
				if (entityType == 1)
				{
						levelElementFrontLayer.addElement(new LevelElement((byte) layerType, entities[2].getFrame(7), (short) cellX,
						(short) cellY, (byte) 0));
				}

				else if	(entityType == 5)
				{
						levelElementFrontLayer.addElement(new LevelElement((byte) layerType, entities[2].getFrame(9), (short) cellX,
						(short) cellY, (byte) 0));
				}
			break;

			case 23:

				int type = levelReadUInt(16);

				levelElementMapLayerBack.addElement(new LevelElement((byte) 122, entities[3].getFrame(10), (short) cellX, (short) cellY, (byte)type));

			break;

			case 24:

				entityType = levelReadUInt(4);

				if (entityType == 3)
				{
					levelElementMapLayerBack.addElement(new LevelElement((byte) layerType, entities[3].getFrame(entityType), (short) cellX, (short) cellY, (byte) 4));
				}
				else if (entityType == 5)
				{
					levelElementMapLayerBack.addElement(new LevelElement((byte) layerType, entities[3].getFrame(entityType), (short) cellX, (short) cellY, (byte) 6));
				}
				else if (entityType == 1)
				{
					levelElementMapLayerBack.addElement(new LevelElement((byte) layerType, entities[3].getFrame(entityType), (short) cellX, (short) cellY, (byte) 4));
				}
				else if (entityType == 8 || entityType == 9)
				{
					tilesLayer.staticEntitiesAdd(entities[3].getFrame(entityType), cellX, cellY, 0);
					levelElementMapLayerBack.addElement(new LevelElement((byte) layerType, entities[3].getFrame(entityType), (short) cellX, (short) cellY, (byte) 20));
				}
				else if (entityType == 7)
				{
					levelElementMapLayerBack.addElement(new LevelElement((byte) layerType, entities[3].getFrame(entityType), (short) cellX, (short) cellY, (byte) 21));
				}
				else
				{
					tilesLayer.staticEntitiesAdd(entities[3].getFrame(entityType), cellX, cellY, 0);
					levelElementMapLayerBack.addElement(new LevelElement((byte) layerType, entities[3].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
				}

			break;

			case 25:
				entityType = levelReadUInt(3);
				if (entityType > 1)
				{
					if ((level == 3 && entityType == 2 &&
						cellX >= 217 * tileWidth && cellX < 225 * tileWidth &&
						cellY >= 52 * tileHeight && cellY < 66 * tileHeight)
						||
						(level == 0 && entityType == 2 &&
						cellX >= 29 * tileWidth && cellX < 35 * tileWidth &&
						cellY >= 65 * tileHeight && cellY < 75 * tileHeight))
					{
						levelElementFrontLayer.addElement(new LevelElement((byte) layerType, entities[4].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
					}
					else levelElementLayer01.addElement(new LevelElement((byte) layerType, entities[4].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
				}
				else
				{
					tilesLayer.staticEntitiesAdd(entities[4].getFrame(entityType), cellX, cellY, 0);
				}

			break;

			case 26:
				entityType = levelReadUInt(3);
				tilesLayer.staticEntitiesAdd(entities[5].getFrame(entityType), cellX, cellY, 0);
			break;

			case 27:

				entityType = levelReadUInt(5);

				switch (entityType)
				{
					case 0:
					case 1:
					case 2:
					case 3:
					case 13:
					case 14:
					case 15:
					case 16:
					case 17:
						levelElementMapLayer.addElement(new LevelElement((byte) layerType, entities[6].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
						break;
					default:
						if (level == 2 || level == 4 || level == 5 || level == 7)
						{
							tilesLayer.staticEntitiesAdd(stones.getFrame(entityType), cellX, cellY, 0);
						}
						else
						{
							tilesLayer.staticEntitiesAdd(entities[6].getFrame(entityType), cellX, cellY, 0);
						}
						break;
				}

			break;

			case 28:
				entityType = levelReadUInt(3);

				if (level == 0)
				{
					if (entityType == 1)
					{
						levelElementFrontLayer.addElement(new LevelElement((byte) layerType, entities[7].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
					}
					else if (entityType == 6||entityType==7)
					{
						if (cellX >= 29 * tileWidth && cellX < 35 * tileWidth &&
						cellY >= 65 * tileHeight && cellY < 75 * tileHeight)
						{
							levelElementFrontLayer.addElement(new LevelElement((byte) layerType, entities[7].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
						}
						else
						{
							levelElementMapLayerBack.addElement(new LevelElement((byte) layerType, entities[7].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
						}
					}
					else
					{
						levelElementMapLayerBack.addElement(new LevelElement((byte) layerType, entities[7].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
					}
				}
				else if (level == 3)
				{
					if (entityType == 1)
					{
						levelElementFrontLayer.addElement(new LevelElement((byte) layerType, entities[7].getFrame(entityType), (short) cellX,	(short) cellY, (byte) 0));
					}
					else if (entityType == 6||entityType==7)
					{
						if (cellX >= 217 * tileWidth && cellX < 225 * tileWidth &&
						cellY >= 52 * tileHeight && cellY < 66 * tileHeight)
						{
							levelElementFrontLayer.addElement(new LevelElement((byte) layerType, entities[7].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
						}
						else
						{
							levelElementMapLayerBack.addElement(new LevelElement((byte) layerType, entities[7].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
						}
					}
					else
					{
						levelElementMapLayerBack.addElement(new LevelElement((byte) layerType, entities[7].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
					}
				}
				else if (level == 6)
				{
					if (entityType == 1)
					{
						if ((cellX >= 141*tileWidth && cellX <= 143*tileWidth && cellY >= 36*tileHeight && cellY <= 47*tileHeight) ||
						(cellX >= 205*tileWidth && cellX <= 207*tileWidth && cellY >= 36*tileHeight && cellY <= 47*tileHeight))
						{
							tilesLayer.staticEntitiesAdd(entities[7].getFrame(entityType), cellX, cellY, 0);
						}
						else
						{
							levelElementFrontLayer.addElement(new LevelElement((byte) layerType, entities[7].getFrame(entityType), (short) cellX,	(short) cellY, (byte) 0));
						}
					}
					else if (entityType == 6||entityType==7)
					{
						if (cellX >= 217 * tileWidth && cellX < 225 * tileWidth &&
						cellY >= 52 * tileHeight && cellY < 66 * tileHeight)
						{
							levelElementFrontLayer.addElement(new LevelElement((byte) layerType, entities[7].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
						}
						else
						{
							tilesLayer.staticEntitiesAdd(entities[7].getFrame(entityType), (short)cellX, (short)cellY, 0);
						}
					}
					else
					{
						tilesLayer.staticEntitiesAdd(entities[7].getFrame(entityType), (short)cellX, (short)cellY, 0);
					}
				}
			break;

			case 29:
				levelReadUInt(0);
				levelElementMapLayer.addElement
					(
						new LevelElement
						(
							(byte) layerType,
							idleAngusAnimSet,
							(short) cellX,
							(short) cellY,
							(byte) 18,
							(short) 0
						)
					);
			break;

			case 30:
				entityType = levelReadUInt(2);
				tilesLayer.staticEntitiesAdd(entities[2].getFrame(entityType), cellX, cellY, 0);
			break;

			case 31:
				entityType = levelReadUInt(5);

				// the secret door frame is only remembered here, not added to the tiles layer
				if (entityType ==0 && cellX >= 212 * tileWidth &&
					cellX <= 213 * tileWidth &&
					cellY >= 48 * tileHeight &&
					cellY <= 50 * tileHeight)
				{
		   			secretDoorFrame = kitchenEntities[0].getFrame(entityType);
		   			secretDoorX = cellX;
		   			secretDoorY = cellY;
				}
				else
				{
					tilesLayer.staticEntitiesAdd(kitchenEntities[0].getFrame(entityType), cellX, cellY, 0);
				}
			break;

			case 32:
				entityType = levelReadUInt(3);
				int stateType = levelReadUInt(16);
				// 1000 in the level data stands for -1
				if (stateType == 1000) {
					stateType = -1;
				}
				if (level == 3)
				{
					levelElementLayer02.addElement(new LevelElement((byte) layerType, kitchenEntities[2].getFrame(entityType), (short) cellX, (short) cellY, (byte)stateType));
				}
				else
				{
					levelElementLayer02.addElement(new LevelElement((byte) layerType, kitchenEntities[3].getFrame(entityType), (short) cellX, (short) cellY, (byte)stateType));
				}
			break;

			case 33:

				entityType = levelReadUInt(4);

				if (entityType == 3)
				{
					levelElementMapLayer.addElement(new LevelElement((byte) layerType, entities[0].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
				}
				else
				{
					tilesLayer.staticEntitiesAdd(entities[0].getFrame(entityType), cellX, cellY, 0);
				}


				if (entityType == 8)
				{
					tabletX = (short)cellX;
				}
			break;

			case 34:
				entityType = levelReadUInt(3);
				tilesLayer.staticEntitiesAdd(entities[1].getFrame(entityType), cellX, cellY, 0);
			break;

			case 35:
				entityType = levelReadUInt(2);
				if (entityType == 2)
				{
					if ((cellX >= 36 * tileWidth && cellX <= 37 * tileWidth &&
					cellY >= 17 * tileHeight && cellY <= 19 * tileHeight) ||
					(cellX >= 64 * tileWidth && cellX <= 65 * tileWidth &&
					cellY >= 17 * tileHeight && cellY <= 19 * tileHeight) ||
					(cellX >= 87 * tileWidth && cellX <= 88 * tileWidth &&
					cellY >= 17 * tileHeight && cellY <= 19 * tileHeight))
					{
						tilesLayer.staticEntitiesAdd(entities[3].getFrame(entityType), cellX, cellY, 0);
					}
					else
					{
						levelElementFrontLayer.addElement(new LevelElement((byte) layerType, entities[3].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
					}
				}
				else
				{
					levelElementFrontLayer.addElement(new LevelElement((byte) layerType, entities[3].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
				}
			break;

			case 36:
				levelReadUInt(0);
			break;

			case 37:
				entityType = levelReadUInt(0);
				levelElementMapLayerBack.addElement(new LevelElement((byte) layerType, entities[4].getFrame(entityType), (short) (5*cellX/10), (short) cellY, (byte) 0));
			break;

			case 38:
				entityType = levelReadUInt(1);
				levelElementStone70Layer.addElement(new LevelElement((byte) layerType, entities[5].getFrame(entityType), (short) (5*cellX/10), (short) cellY, (byte) 0));

			break;
			case 39:
				entityType = levelReadUInt(1);
				levelElementStone50Layer.addElement(new LevelElement((byte) layerType, entities[6].getFrame(entityType), (short) (5*cellX/10), (short) cellY, (byte) 0));

			break;
			case 40:
				entityType = levelReadUInt(2);
				if (entityType == 2)
				{
					levelElementFrontLayer.addElement(new LevelElement((byte) layerType, entities[2].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
				}
				else
				{
					levelElementMapLayer.addElement(new LevelElement((byte) layerType, entities[2].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
				}

			break;

			case 41:
				entityType = levelReadUInt(2);
				levelElementLayer01.addElement(new LevelElement((byte) layerType, entities[7].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
			break;

			case 42:
				entityType = levelReadUInt(2);
				tilesLayer.staticEntitiesAdd(kitchenEntities[2].getFrame(entityType), cellX, cellY, 0);
			break;

			case 43:
				levelReadUInt(6);

				if (level == 7)
				{
					levelElementAnimationCollisionLayer.addElement(new LevelElement((byte) layerType,  morduAnimset, (short) cellX, (short) cellY, (byte) 61, (short) 100));
					levelElementArrowLayer.addElement(new LevelElement((byte) layerType,  morduAnimset, (short) cellX, (short) cellY, (byte) 61, (short) 100));
				}
				else
				{
					levelElementAnimationCollisionLayer.addElement(new LevelElement((byte) layerType,  morduAnimset, (short) cellX, (short) cellY, (byte) 47, (short) 100));
					levelElementArrowLayer.addElement(new LevelElement((byte) layerType,  morduAnimset, (short) cellX, (short) cellY, (byte) 47, (short) 100));
				}
			break;

			case 44:

				int moveWidth = levelReadUInt(16);
				int moveHeight = levelReadUInt(16);
				int followerId = levelReadUInt(16);
				int enemyType = levelReadUInt(16);
				int moveSpeed = levelReadUInt(16);
				boolean startInactive = levelReadBoolean();
				if(level == 3 && subPage == 20)
				{
					break;
				}

				if (pathFollower.isEmpty())
				{
					pathFollower.setSize(100);
				}

				if (pathFollower.elementAt(followerId) == null)
				{
					if (enemyType == 0)
					{
						pathFollower.setElementAt(new PathFollower(followerId,this,new AnimPlayer(animSetPathFollower)), followerId);
						((PathFollower)pathFollower.elementAt(followerId)).enemy_type = 0;
						((PathFollower)pathFollower.elementAt(followerId)).currWalkStepX = 3;
						if(startInactive)
						{
							((PathFollower)pathFollower.elementAt(followerId)).STATE_ACTIVE = false;
						}
					}
					else if (enemyType == 2) //Lord Machintosh
					{
						pathFollower.setElementAt(new PathFollower(followerId, this, new AnimPlayer(animSetPathFollowerLordMachintosh)), followerId);
						((PathFollower)pathFollower.elementAt(followerId)).enemy_type = 2;
						((PathFollower)pathFollower.elementAt(followerId)).currWalkStepX = 3;
						if (startInactive)
						{
							((PathFollower)pathFollower.elementAt(followerId)).STATE_ACTIVE = false;
						}
					}
					else if (enemyType == 3) //Lord MacGuffin
					{
						pathFollower.setElementAt(new PathFollower(followerId, this,new AnimPlayer(animSetPathFollowerLordMacGuffin)), followerId);
						((PathFollower)pathFollower.elementAt(followerId)).enemy_type = 3;
						((PathFollower)pathFollower.elementAt(followerId)).currWalkStepX = 3;
						if (startInactive)
						{
							((PathFollower)pathFollower.elementAt(followerId)).STATE_ACTIVE = false;
						}
					}
					else if (enemyType == 4)//Lord Dingwall
					{
						pathFollower.setElementAt(new PathFollower(followerId, this,new AnimPlayer(animSetPathFollowerLordDingWall)), followerId);
						((PathFollower)pathFollower.elementAt(followerId)).enemy_type = 4;
						((PathFollower)pathFollower.elementAt(followerId)).currWalkStepX = 3;
						if (startInactive)
						{
							((PathFollower)pathFollower.elementAt(followerId)).STATE_ACTIVE = false;
						}
					}
					else if (enemyType == 5)//Elinor bear
					{
						pathFollower.setElementAt(new PathFollower(followerId, this,new AnimPlayer(animSetPathFollowerElinorBear)), followerId);
						((PathFollower)pathFollower.elementAt(followerId)).enemy_type = 5;
						((PathFollower)pathFollower.elementAt(followerId)).currWalkStepX = 6;
						sop("ina bravecanvs:"+((PathFollower)pathFollower.elementAt(followerId)).currWalkStepX);
						if (startInactive)
						{
							((PathFollower)pathFollower.elementAt(followerId)).STATE_ACTIVE = false;
						}
					}
				}
				PathFollower pf = (PathFollower)pathFollower.elementAt(followerId);
				sop("enemyType: "+enemyType);
				pf.setPath(cellX, cellY, moveHeight, moveWidth, moveSpeed);

			break;

			case 45:

				entityType = levelReadUInt(1);
				tilesLayer.staticEntitiesAdd(entities[3].getFrame(entityType), cellX, cellY, 0);
			break;

			case 46:

				entityType = levelReadUInt(1);
				tilesLayer.staticEntitiesAdd(entities[3].getFrame(entityType), cellX, cellY, 0);
				break;

			case 47:

				entityType = levelReadUInt(1);
				tilesLayer.staticEntitiesAdd(entities[3].getFrame(entityType), cellX, cellY, 0);
				break;

			case 48:

				entityType = levelReadUInt(1);
				tilesLayer.staticEntitiesAdd(entities[3].getFrame(entityType), cellX, cellY, 0);
				break;

			case 49:

				entityType = levelReadUInt(3);
				tilesLayer.staticEntitiesAdd(entities[4].getFrame(entityType), cellX, cellY, 0);

				if (entityType == 0)
				{
					levelElementArrowLayer.addElement(new LevelElement((byte) layerType,  entities[4].getFrame(entityType), (short) cellX, (short) cellY, (byte) entityType));
				}
			  break;

			case 50:

				entityType = levelReadUInt(1);
				tilesLayer.staticEntitiesAdd(entities[5].getFrame(entityType), cellX, cellY, 0);
				if (entityType == 1)
				{
					levelElementArrowLayer.addElement(new LevelElement((byte) layerType,  entities[5].getFrame(entityType), (short) cellX, (short) cellY, (byte) entityType));
				}
				break;

			case 51:
				int popUpWidth = levelReadUInt(16);
				int popUpHeight = levelReadUInt(16);
				int popUpId = levelReadUInt(16);
				popUpArea[popUpCounter] = new CollisionBox(cellX,cellY,tileWidth*popUpWidth,tileHeight*popUpHeight,3);
				popUpChk[popUpCounter][0] = (short) popUpId;
				popUpChk[popUpCounter][1] = 0;
				// column 1 marks pop-ups that start as already shown
				if (popUpId != 4 && popUpId != 14 && popUpId != 15 && popUpId != 9 && popUpId != 39)
				{
					popUpChk[popUpCounter][1] = 0;
				}
				else
				{
					popUpChk[popUpCounter][1] = 1;
				}
				switch (level)
				{
					case 0:
					case 3:
						if (popUpId == 60)
						{
							popUpChk[popUpCounter][1] = 1;
						}
						break;
					default:
						break;
				}
				if (startFromCheckPoint > 0 && popUpId == 60)
				{
					popUpChk[popUpCounter][1] = 1;
				}
				if (startFromCheckPoint > 1 && popUpId == 61)
				{
					popUpChk[popUpCounter][1] = 1;
				}
				if (startFromCheckPoint > 2 && popUpId == 62)
				{
					popUpChk[popUpCounter][1] = 1;
				}
				popUpCounter++;
			break;

			case 52:
				entityType = levelReadUInt(2);
				if (level == 5)
				{
					levelElementAnimationCollisionLayer.addElement(new LevelElement((byte) layerType,  ravenAnimset, (short) cellX, (short) cellY, (byte) (entityType + 31), (short) cellX));
					levelElementArrowLayer.addElement(new LevelElement((byte) layerType,  ravenAnimset, (short) cellX, (short) cellY, (byte) (entityType + 31), (short) cellX));
				}
				else
				{
					levelElementAnimationCollisionLayer.addElement(new LevelElement((byte) layerType,  entities[6], (short) cellX, (short) cellY, (byte) (entityType + 31), (short) 0));
					levelElementArrowLayer.addElement(new LevelElement((byte) layerType,  entities[6], (short) cellX, (short) cellY, (byte) (entityType + 31), (short) 0));
				}
			break;

			case 53:
				int areaType = levelReadUInt(16);
				int areaWidth = levelReadUInt(16);
				int areaHeight = levelReadUInt(16);
				int areaValue = levelReadUInt(16);
				switch (areaType)
				{
					case 0:
						rectArea[counter] = new CollisionBox(cellX,cellY,tileWidth*areaWidth,tileHeight*areaHeight,3);
						counter++;
						break;
					case 1:
						levelElementMapLayerBack.addElement(new LevelElement((byte) layerType, entities[7].getFrame(entities[7].getFrameNumber() - 1), (short) cellX, (short) cellY, (byte) 16));
						break;
					case 2:
						levelElementMapLayerBack.addElement(new LevelElement((byte) layerType, entities[7].getFrame(entities[7].getFrameNumber() - 1), (short) cellX, (short) cellY, (byte) 17));
						break;
					case 3:
						levelElementMapLayerBack.addElement(new LevelElement((byte) 123, new CollisionBox(cellX,cellY,tileWidth*areaWidth,tileHeight*areaHeight,3), (short) cellX, (short) cellY, (byte) areaValue));
						break;
					default:
						break;
				}
			break;

			case 54:
				entityType = levelReadUInt(4);
				sop("y1: "+entityType);
				if (entityType == 0)
				{
					levelElementMountainLayer.addElement(new LevelElement((byte) layerType, jungleEntities[3].getFrame(entityType), (short) (2*cellX/10), (short) cellY, (byte) 0));
				}
				else if (entityType == 8)
				{
					levelElementStone50Layer.addElement(new LevelElement((byte) layerType, jungleEntities[3].getFrame(entityType), (short) (5*cellX/10), (short) cellY, (byte) 0));
				}
				else if (entityType == 9)
				{
					levelElementStone70Layer.addElement(new LevelElement((byte) layerType, jungleEntities[3].getFrame(entityType), (short) (7*cellX/10), (short) cellY, (byte) 0));
				}
				else
				{
					levelElementRingLayer.addElement(new LevelElement((byte) layerType, jungleEntities[3].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
				}
			break;

			case 55:
				entityType = levelReadUInt(3);
				if (level == 4)
				{
					if (cellX >= 44 * tileWidth)
					{
						levelElementAnimationCollisionLayer.addElement(new LevelElement((byte) layerType,  entities[7], (short) cellX, (short) cellY, (byte) 5, (short) 2));
					}
					else if (cellX >= 38 * tileWidth)
					{
						levelElementAnimationCollisionLayer.addElement(new LevelElement((byte) layerType,  entities[7], (short) cellX, (short) cellY, (byte) 5, (short) 1));
					}
					else
					{
						levelElementAnimationCollisionLayer.addElement(new LevelElement((byte) layerType,  entities[7], (short) cellX, (short) cellY, (byte) 5, (short) 0));
					}
					break;
				}
				if (level == 2)
				{
					rollingStoneSpawnX = (short) cellX;
					rollingStoneSpawnY = (short) cellY;
				}
				levelElementAnimationCollisionLayer.addElement(new LevelElement((byte) layerType,  entities[7], (short) cellX, (short) cellY, (byte) (entityType + 1), (short) 0));
				levelElementArrowLayer.addElement(new LevelElement((byte) layerType,  entities[7], (short) cellX, (short) cellY, (byte) (entityType + 1), (short) 0));
			break;

			case 56:
				entityType = levelReadUInt(2);
				levelElementMapLayerBack.addElement(new LevelElement((byte) layerType, jungleEntities[4].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
			break;

			case 57:
				entityType = levelReadUInt(3);
				tilesLayer.staticEntitiesAdd(jungleEntities[5].getFrame(entityType), cellX, cellY, 0);
				levelElementCollisionLayer.addElement(new LevelElement((byte) layerType, jungleEntities[5].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
				if (jungleEntities[5].getFrame(entityType).getCollisionNumber() != 0)
				{
					levelElementArrowLayer.addElement(new LevelElement((byte) layerType, jungleEntities[5].getFrame(entityType), (short) cellX, (short) cellY, (byte) entityType));
				}
			break;

			case 58:
				entityType = levelReadUInt(3);
				if ((level == 2 || level == 4) && entityType == 3)
				{
					// only the witch's door position is kept
					WitchDoor[0] = cellX;
					WitchDoor[1] = cellY;
				}
				else if (level == 4 && entityType == 0 &&
					cellX >= 40 * tileWidth && cellX <= 41 * tileWidth &&
					cellY >= 5 * tileHeight && cellY <= 7 * tileHeight)
				{
					levelElementMapLayerBack.addElement(new LevelElement((byte) layerType, jungleEntities[6].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
				}
				else
				{
					levelElementMapLayer.addElement(new LevelElement((byte) layerType, jungleEntities[6].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
				}
			break;

			case 59:
				entityType = levelReadUInt(3);
				if (level != 2 && level != 4 && level != 5 && level != 1 && level != 7)
				{
					levelElementLakeLayer.addElement(new LevelElement((byte) layerType, jungleEntities[7].getFrame(entityType), (short) (5*cellX/10), (short) cellY, (byte) 0));
				}
				else if (entityType > 2 && entityType <= 5)
				{
					levelElementStone50Layer.addElement(new LevelElement((byte) layerType, jungleEntities[7].getFrame(entityType), (short) (5*cellX/10), (short) cellY, (byte) 0));
				}
				else if (entityType > 5)
				{
					levelElementStone70Layer.addElement(new LevelElement((byte) layerType, jungleEntities[7].getFrame(entityType), (short) (7*cellX/10), (short) cellY, (byte) 0));
				}
				else if (entityType == 1)
				{
					levelElementRingLayer.addElement(new LevelElement((byte) layerType, jungleEntities[7].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
				}
				else
				{
					levelElementFrontLayer.addElement(new LevelElement((byte) layerType, jungleEntities[7].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
				}
			break;

			case 60:
				levelReadUInt(1);
				int switchType = levelReadUInt(16);
				levelElementMapLayerBack.addElement(new LevelElement((byte) layerType, kitchenEntities[3], (short) cellX, (short) cellY, (byte) 19, (short) switchType));
				// remember the element just added in the first free secret door switch slot
				if (switchType == 2)
				{
					if (secretDoorSwitch[0] == null)
					{
						secretDoorSwitch[0] = (LevelElement) levelElementMapLayerBack.elementAt(levelElementMapLayerBack.size() - 1);
					}
					else if (secretDoorSwitch[1] == null)
					{
						secretDoorSwitch[1] = (LevelElement) levelElementMapLayerBack.elementAt(levelElementMapLayerBack.size() - 1);
					}
					else if (secretDoorSwitch[2] == null)
					{
						secretDoorSwitch[2] = (LevelElement) levelElementMapLayerBack.elementAt(levelElementMapLayerBack.size() - 1);
					}
				}
			break;

			case 61:
				entityType = levelReadUInt(0);
				levelElementFrontLayer.addElement(new LevelElement((byte) layerType, jungleEntities[8].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
			break;

			case 62:
				entityType = levelReadUInt(0);
				levelElementFrontLayer.addElement(new LevelElement((byte) layerType, jungleEntities[8].getFrame(entityType), (short) cellX, (short) cellY, (byte) 0));
			break;

			case 63:
				int track = levelReadUInt(16);
				int pointIndex = levelReadUInt(16);
				if (track > maxTracks)
				{
					maxTracks = track;
				}
				if (level == 1)
				{
					tempTerrainVector.addElement(new PathPoint((byte) track, (byte) pointIndex, cellX + 24, cellY + 24));
				}
				else
				{
					tempTerrainVector.addElement(new PathPoint((byte) track, (byte) pointIndex, cellX + tileWidth / 2, cellY + tileHeight / 2));
				}
			break;

			case 64:
				levelReadUInt(4);
				int helixId = levelReadUInt(16);
				visp[helixId][0]= cellX;
				visp[helixId][1]= cellY;
				visp[0][2]= 1;
			break;

			case 65:
				entityType = levelReadUInt(3);
				tilesLayer.staticEntitiesAdd(jungleEntities[0].getFrame(entityType), cellX, cellY, 0);
			  break;

			case 66:
				levelReadUInt(0);
			break;

			default:
			break;
		}
	}

}
