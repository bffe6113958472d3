package jg;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * CellLayer creates a scrolling layer with indexed tiles and sortable static
 * entities. This CellLayer may be added to the game as full window, and it can
 * also be added to a ViewWindow.
 */
public final class CellLayer {
	// View Window.
	private final boolean viewWindowBuffered;
	/**
	 * Width and height of the view window, in pixels; they also size the back buffer and bound the
	 * painted region.
	 */
	private final int viewWindowWidth;
	private final int viewWindowHeight;
	private final boolean viewWindowBackBufferTransparent;

	private final boolean tilesOptimizedSplit;

	private int viewWindowX;
	private int viewWindowY;

	private Image viewWindowBackBuffer;
	private Graphics viewWindowBackBufferGraphics;

	// Tiled Map.
	private int tilesCols;
	private int tilesRows;
	private short[] tilesGrid;
	private char[] tilesAnimated;
	private Image tilesImage;
	private char[] tilesClipX;
	private char[] tilesClipY;
	private int tilesWidth;
	private int tilesHeight;

	// Static Entities.
	private int staticEntitiesUsed;
	private Paintable[] staticEntitiesPaintables;
	private short[] staticEntitiesOffsetX;
	private short[] staticEntitiesOffsetY;
	private short[] staticEntitiesWidth;
	private short[] staticEntitiesHeight;
	private short[] staticEntitiesX;
	private short[] staticEntitiesY;
	private byte[] staticEntitiesTrans;
	private int[] staticEntitiesPack;
	private int staticEntitiesLargestDim;
	private boolean staticEntitiesSortUncompiled;
	private boolean staticEntitiesSortVertically;
	private int[] staticEntitiesBuff;

	// When set, tiles and static entities are not painted by paintRegion.
	private boolean paintRegionUndrawnDynamicEntitiesOnly;

	/**
	 * Creates an unbuffered CellLayer to be added as full window to a game,
	 * with the given view window dimensions.
	 */
	public static CellLayer newUnbufferedInstance(int viewWindowWidth, int viewWindowHeight) {
		return new CellLayer(false, false, false, viewWindowWidth, viewWindowHeight);
	}

	/**
	 * Creates a CellLayer.
	 */
	private CellLayer(boolean viewWindowBuffered, boolean optimizedSplit, boolean viewWindowBackBufferTransparent,
			int viewWindowWidth, int viewWindowHeight) {
		this.viewWindowBuffered = viewWindowBuffered;

		this.viewWindowWidth = viewWindowWidth;
		this.viewWindowHeight = viewWindowHeight;

		// The back buffer is created only for buffered layers and matches the view window size.
		if (viewWindowBuffered && this.viewWindowBackBuffer == null) {
			this.viewWindowBackBuffer = JgCanvas.jgCanvas
					.imageCreateImage(viewWindowWidth, viewWindowHeight, viewWindowBackBufferTransparent, 0);
			this.viewWindowBackBufferGraphics = this.viewWindowBackBuffer.getGraphics();
		}

		// Transparency only applies with a back buffer, so an unbuffered layer never clears its
		// region.
		this.viewWindowBackBufferTransparent = (viewWindowBuffered && viewWindowBackBufferTransparent);
		this.tilesOptimizedSplit = optimizedSplit;
	}

	/**
	 * Sets position of this CellLayer inside a Window, relative to the window's top
	 * left corner.
	 */
	public void viewWindowSetPosition(int x, int y) {
		this.viewWindowX = x;
		this.viewWindowY = y;
	}

	/**
	 * Gets position x of this CellLayer inside a Window, relative to the window's
	 * top left corner.
	 */
	public int viewWindowGetX() {
		return this.viewWindowX;
	}

	/**
	 * Gets position y of this CellLayer inside a Window, relative to the window's
	 * top left corner.
	 */
	public int viewWindowGetY() {
		return this.viewWindowY;
	}

	/**
	 * Called automatically by the canvas or ViewWindow.
	 */
	public void viewWindowPaint(Graphics g) {
		if (!this.viewWindowBuffered) {
			viewWindowPaintUnbuffered(g);
		}
	}

	/**
	 * Method to paint CellLayer if it's unbuffered.
	 */
	private void viewWindowPaintUnbuffered(Graphics g) {
		// Total.
		int viewX = viewWindowX;
		int viewY = viewWindowY;
		int regionX = 0;
		int regionY = 0;
		int regionW = viewWindowWidth;
		int regionH = viewWindowHeight;
		int cx, cy, cw, ch;

		// Constrain view to the current clipping.
		cx = g.getClipX();

		// Only a positive clip origin shifts the view. Example: window 240 wide, clip x 40 width
		// 100 gives viewX += 40, regionX 40, regionW 200, then trimmed to 100 below.
		if (cx > 0) {
			viewX += cx;
			regionW -= cx;
			regionX = cx;
		}

		// Overhang of the region past the clip's right edge; a positive value is cut from the
		// width.
		cw = (regionX + regionW) - (cx + g.getClipWidth());

		if (cw > 0) {
			regionW -= cw;
		}

		cy = g.getClipY();

		if (cy > 0) {
			viewY += cy;
			regionH -= cy;
			regionY = cy;
		}

		ch = (regionY + regionH) - (cy + g.getClipHeight());

		if (ch > 0) {
			regionH -= ch;
		}

		// If still visible.
		if (regionW > 0 && regionH > 0) {
			// Save clipping.
			cx = g.getClipX();
			// paintRegion replaces the clip with the region, so the caller's clip is saved here
			// and put back afterwards.
			cy = g.getClipY();
			cw = g.getClipWidth();
			ch = g.getClipHeight();

			paintRegion(g, viewX, viewY, regionX, regionY, regionW, regionH);

			// Restore clipping.
			g.setClip(cx, cy, cw, ch);
		}
	}

	/**
	 * Draws a part of a CellLayer to the screen or to a ViewWindow.
	 *
	 * @param g Graphics to paint.
	 * @param viewX View left to paint, relative to world's left.
	 * @param viewY View top to paint, relative to world's top.
	 * @param regionX Region x where to draw, relative to ViewWindow.
	 * @param regionY Region y where to draw, relative to ViewWindow.
	 * @param regionWidth Clipping width.
	 * @param regionHeight Clipping height.
	 */
	private void paintRegion(Graphics g, int viewX, int viewY, int regionX, int regionY, int regionWidth,
			int regionHeight) {
		// Clipping.
		g.setClip(regionX, regionY, regionWidth, regionHeight);

		// With this flag set, tiles and static entities are both skipped and nothing is painted.
		if (!paintRegionUndrawnDynamicEntitiesOnly) {
			// Clear region if the back buffer is transparent.
			if (viewWindowBackBufferTransparent) {
				paintClearRegion(g, regionX, regionY, regionWidth, regionHeight);
			}

			// Paint tiled map.
			if (tilesGrid != null) {
				paintTilesRegion(g, viewX, viewY, regionX, regionY, regionWidth, regionHeight);
			}

			// Paint static entities inside this region.
			if (staticEntitiesUsed > 0) {
				paintStaticEntitiesRegion(viewX, viewY, regionX, regionY, regionWidth, regionHeight, g);
			}
		}
	}

	/**
	 * Clears a region in a CellLayer if a CellLayer is transparent.
	 */
	private void paintClearRegion(Graphics g, int regionX, int regionY, int regionWidth, int regionHeight) {
		// Intentionally left empty.
	}

	/**
	 * Draws tiles of this CellLayer inside clipping region.
	 *
	 * @param g Graphics to paint tiles.
	 * @param viewX View left to paint, relative to world's left.
	 * @param viewY View top to paint, relative to world's top.
	 * @param regionX Region x where to draw, relative to ViewWindow.
	 * @param regionY Region y where to draw, relative to ViewWindow.
	 * @param regionWidth Clipping width.
	 * @param regionHeight Clip height.
	 */
	private void paintTilesRegion(Graphics g, int viewX, int viewY, int regionX, int regionY, int regionWidth,
			int regionHeight) {
		// Discover minimum tile and map viewWindowX and view to screen.
		final int viewR = viewX + regionWidth - 1;
		// Index of the rightmost visible column. vCols is the visible column count minus one.
		// Example: tile width 16, viewX 10, width 40 gives viewR 49, vCol 3, vCols 3.
		int vCol = viewR / tilesWidth;
		int vCols = vCol - (viewX / tilesWidth);
		final int viewBottom = viewY + regionHeight - 1;
		// Grid index of the bottom-right visible tile; painting walks backwards from it.
		int vGrid = vCol + (viewBottom / tilesHeight) * tilesCols;
		int vRows = (viewBottom / tilesHeight) - (viewY / tilesHeight);
		int i;
		int j;
		int k;
		int x;
		int y;
		int xClip;
		int yClip;
		int wClip;
		int hClip;

		// From here on viewX and viewY are pixel offsets inside the first tile. Division and %
		// truncate toward zero, so the view is expected to be non-negative.
		viewX %= tilesWidth;
		viewY %= tilesHeight;

		final int left = viewX;
		final int top = viewY;
		// Pixels to trim from the last column. Example: viewX 10, width 40 gives -50 % 16 = -2,
		// plus 16 = 14, so 2 pixels of column 3 show. An aligned edge gives 0.
		int right = (-(viewX + regionWidth) % tilesWidth);

		if (right < 0) {
			right += tilesWidth;
		}

		int bottom = (-(viewY + regionHeight) % tilesHeight);

		if (bottom < 0) {
			bottom += tilesHeight;
		}

		// Screen x of the rightmost visible column. Example above: regionX - 10 + 48.
		x = regionX - viewX + (tilesWidth * vCols);
		y = (regionY - viewY) + (tilesHeight * vRows);

		for (j = vRows; j >= 0; j--) {
			for (i = vCols; i >= 0; i--, vGrid--) {
				// Only the low 12 bits hold the tile index, 1-based; 0 leaves the cell empty.
				k = tilesGrid[vGrid] & 4095;

				if (k > 0) {
					k--;
					wClip = tilesWidth;
					hClip = tilesHeight;
					xClip = 0;
					yClip = 0;

					// First column.
					if (i == 0) {
						xClip = left;
					}

					//  Last column.
					if (i == vCols) {
						wClip -= right;
					}

					// First row.
					if (j == 0) {
						yClip = top;
					}

					// Last row.
					if (j == vRows) {
						hClip -= bottom;
					}

					if (!tilesOptimizedSplit) {
						// The source rectangle is cut on the left or top by xClip/yClip, and on
						// the right or bottom by the trim; the destination moves by the same
						// amount.
						g.drawRegion(tilesImage, tilesClipX[k] + xClip, tilesClipY[k] + yClip, wClip - xClip, hClip - yClip, 0, x + xClip, y + yClip, Graphics.TOP | Graphics.LEFT);
					}
				}

				x -= tilesWidth;
			}

			// The inner loop moved x left by vCols + 1 tiles; this puts it back on the rightmost
			// column.
			x += tilesWidth * (vCols + 1);
			y -= tilesHeight;
			// vGrid was decremented vCols + 1 times; adding that back and subtracting one row
			// lands on the rightmost column of the row above.
			vGrid += (1 + vCols) - tilesCols;
		}
	}

	/**
	 * Creates a grid of tiles to this CellLayer.
	 * CellLayer width and height are given by grid properties.
	 *
	 * @param tilesCols Number of columns to create.
	 * @param tilesRows Number of rows to create.
	 * @param imageTiles With all static tiles combined.
	 * @param tilesWidth Size of each static tile in image.
	 * @param tilesHeight Size of each static tile in image.
	 */
	public void tilesNewGrid(int tilesCols, int tilesRows, Image imageTiles, int tilesWidth, int tilesHeight) {
		int originX = 0;
		int originY = 0;
		int width = imageTiles.getWidth();
		int height = imageTiles.getHeight();

		// Drops the old grid and tile image first; static entities are kept.
		tilesDispose();
		this.tilesCols = tilesCols;
		this.tilesRows = tilesRows;
		// A new grid is all zeros, so every cell starts empty.
		this.tilesGrid = new short[tilesCols * tilesRows];
		this.tilesAnimated = new char[0];
		this.tilesWidth = tilesWidth;
		this.tilesHeight = tilesHeight;

		int i = 0;
		int x;
		int y;
		// Partial tiles at the right and bottom image edges are dropped. Example: 100x48 image
		// with 16x16 tiles gives 6 * 3 = 18 tiles.
		int tileCount = (width / tilesWidth) * (height / tilesHeight);
		int xMax = (width - tilesWidth);
		int yMax = (height - tilesHeight);

		if (!tilesOptimizedSplit) {
			tilesImage = imageTiles;
			tilesClipX = new char[tileCount];
			tilesClipY = new char[tileCount];

			// Source positions are stored row by row, so tile index n (1-based) reads entry n - 1.
			for (y = 0; y <= yMax; y += tilesHeight) {
				for (x = 0; x <= xMax; x += tilesWidth) {
					tilesClipX[i] = (char) (originX + x);
					tilesClipY[i++] = (char) (originY + y);
				}
			}
		}
	}

	/**
	 * Clears all data to accept a new grid. This does not remove static entities
	 * from the CellLayer.
	 */
	public void tilesDispose() {
		this.tilesGrid = null;

		if (!tilesOptimizedSplit) {
			this.tilesImage = null;
			this.tilesClipX = null;
			this.tilesClipY = null;
		}
	}

	/**
	 * Sets a new tile to this CellLayer.
	 *
	 * @param col New col for tile.
	 * @param row New row for tile.
	 * @param index Tile index starting in 1.
	 */
	public void tilesSetCell(int col, int row, int index) {
		// Painting uses only the low 12 bits, so usable indices are 1 to 4095 and must not exceed
		// the tile count of the image.
		tilesGrid[row * tilesCols + col] = (short) index;
	}

	/**
	 * Returns the number of rows in this CellLayer.
	 */
	public int tilesGetRows() {
		return this.tilesRows;
	}

	/**
	 * Initializes collection of static entities based on pixel height.
	 *
	 * @param capacity Number of static entites the collection is able to hold.
	 */
	public void staticEntitiesSetCapacity(int capacity) {
		int mapWidth = tilesCols * tilesWidth;
		int mapHeight = tilesRows * tilesHeight;

		// Entities are sorted along the longer map axis; a square map sorts horizontally.
		staticEntitiesSetCapacity(capacity, (mapHeight) > (mapWidth));
	}

	/**
	 * Initializes collection of static entities.
	 *
	 * @param capacity Number of static entities the collection is able to hold.
	 * @param sortVertically sort vertically or horizontally?
	 */
	public void staticEntitiesSetCapacity(int capacity, boolean sortVertically) {
		// Any previously added entities are discarded. For capacity 0 or less the arrays stay null
		// and staticEntitiesAdd throws NullPointerException.
		staticEntitiesUsed = 0;
		staticEntitiesPaintables = null;
		staticEntitiesOffsetX = null;
		staticEntitiesOffsetY = null;
		staticEntitiesWidth = null;
		staticEntitiesHeight = null;
		staticEntitiesX = null;
		staticEntitiesY = null;
		staticEntitiesTrans = null;
		staticEntitiesPack = null;

		staticEntitiesLargestDim = 0;
		staticEntitiesSortUncompiled = true;

		staticEntitiesBuff = null;

		if (capacity > 0) {
			staticEntitiesSortVertically = sortVertically;
			staticEntitiesPaintables = new Paintable[capacity];
			staticEntitiesOffsetX = new short[capacity];
			staticEntitiesOffsetY = new short[capacity];
			staticEntitiesWidth = new short[capacity];
			staticEntitiesHeight = new short[capacity];
			staticEntitiesX = new short[capacity];
			staticEntitiesY = new short[capacity];
			staticEntitiesTrans = new byte[capacity];
			staticEntitiesPack = new int[capacity];
			staticEntitiesBuff = new int[capacity];
		}
	}

	/**
	 * Adds a paintable with sortable priority into a CellLayer.
	 *
	 * @param paintable Component to add.
	 * @param x Paintable x relative to world.
	 * @param y Paintable y relative to world.
	 * @param trans Same and only value for paintable to paint. Possible values are:
	 * <ul>
	 *   <li>0: no transformation</li>
	 *   <li>1: vertically flipped</li>
	 *   <li>2: horizontally flipped</li>
	 *   <li>3: horizontally and vertically flipped</li>
	 * </ul>
	 */
	public void staticEntitiesAdd(Paintable paintable, int x, int y, int trans) {
		int ox = paintable.getOffsetX(trans);
		int oy = paintable.getOffsetY(trans);
		int w = paintable.getWidth(trans);
		int h = paintable.getHeight(trans);
		// The stored location is the top-left of the painted bounds, not the anchor.
		int locX = x + ox;
		int locY = y + oy;
		// There is no capacity check; adding past capacity throws ArrayIndexOutOfBoundsException.
		staticEntitiesPaintables[staticEntitiesUsed] = paintable;
		staticEntitiesOffsetX[staticEntitiesUsed] = (short) ox;
		staticEntitiesOffsetY[staticEntitiesUsed] = (short) oy;
		staticEntitiesWidth[staticEntitiesUsed] = (short) w;
		staticEntitiesHeight[staticEntitiesUsed] = (short) h;
		// Positions are kept as shorts, so world coordinates must fit in 16 bits.
		staticEntitiesX[staticEntitiesUsed] = (short) locX;
		staticEntitiesY[staticEntitiesUsed] = (short) locY;
		staticEntitiesTrans[staticEntitiesUsed] = (byte) (trans & 3);
		// The sort coordinate goes in the upper 16 bits and the slot in the lower 16, so sorting
		// orders by coordinate, then by insertion. Example: locY 100, slot 5 gives 6553605.
		staticEntitiesPack[staticEntitiesUsed] = ((staticEntitiesSortVertically) ? locY : locX) << 16 | staticEntitiesUsed;
		// The largest extent along the sort axis tells how far before the view an entity can start
		// and still reach into it.
		staticEntitiesLargestDim = Math.max(staticEntitiesLargestDim, (staticEntitiesSortVertically) ? h : w);
		staticEntitiesUsed++;
		staticEntitiesSortUncompiled = true;
	}

	/**
	 * Paints a region of added static entities.
	 */
	private void paintStaticEntitiesRegion(int viewX, int viewY, int regionX, int regionY, int regionWidth,
			int regionHeight, Graphics g) {
		// Compute and sort.
		if (staticEntitiesSortUncompiled) {
			// Sorting runs once after additions, not on every paint.
			JgCanvas.combSort(staticEntitiesPack, staticEntitiesUsed);
			staticEntitiesSortUncompiled = false;
		}

		// Check visible entities.
		int viewRight;
		int viewBottom;
		int viewEnd;
		int visibleCount = 0;
		int searchStart;
		int packIndex;
		viewRight = regionWidth + viewX;
		viewBottom = regionHeight + viewY;
		viewEnd = (staticEntitiesSortVertically) ? viewBottom : viewRight;
		// Start early enough to include entities reaching into the view.
		searchStart = (((staticEntitiesSortVertically) ? viewY : viewX) - staticEntitiesLargestDim) << 16;
		packIndex = JgCanvas.findIndexIntoSorted(staticEntitiesPack, staticEntitiesUsed - 1, searchStart);

		// Exit if end of block is reached.
		for (; packIndex < staticEntitiesUsed;) {
			// The arithmetic shift keeps the sign of negative coordinates.
			int value = staticEntitiesPack[packIndex] >> 16;

			// Exit when value is too large.
			if (value >= viewEnd) {
				break;
			}

			int index = staticEntitiesPack[packIndex++] & 0xffff;
			int locX = staticEntitiesX[index];
			int locY = staticEntitiesY[index];

			// If component is inside region, store.
			if (locX < viewRight && locY < viewBottom && locX + staticEntitiesWidth[index] > viewX && locY
					+ staticEntitiesHeight[index] > viewY) {
				staticEntitiesBuff[visibleCount++] = index;
			}
		}

		// Restore insertion order of the visible entities.
		JgCanvas.combSort(staticEntitiesBuff, visibleCount);

		// Paint all visible static entites.
		int cOffsetX = (viewX - regionX);
		int cOffsetY = (viewY - regionY);

		for (int i = 0; i < visibleCount; i++) {
			int entity = staticEntitiesBuff[i];
			// The offset is removed again to pass back the anchor given to staticEntitiesAdd,
			// since paint applies the offset itself.
			staticEntitiesPaintables[entity].paint(g, staticEntitiesX[entity] - staticEntitiesOffsetX[entity]
					- cOffsetX, staticEntitiesY[entity] - staticEntitiesOffsetY[entity] - cOffsetY,
					staticEntitiesTrans[entity]);
		}
	}
}
