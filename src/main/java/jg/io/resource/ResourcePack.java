/*
 * Loads packed resource bundles and hands out single resources as images, byte arrays or streams.
 * Each resource is addressed by an id whose bits above the low ten select a pack and whose low ten
 * bits select the resource inside it. Every accessor first calls activatePack, which reads the
 * pack file's header and, for a preloaded pack, all resource data into one backing array; later
 * lookups work from that array. The header holds a size and a type byte for each resource. The
 * active pack id is a static field shared by all instances, while the loaded tables belong to each
 * instance. A pack that is not preloaded reads each resource from its own part file on demand.
 */
package jg.io.resource;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

import jg.JgCanvas;
import jg.Resources;

public class ResourcePack {
	protected boolean backingByteArrayLoadingRequired;
	protected boolean resourcePackPreloaded;
	/**
	 * -1 means no pack is loaded; 0 means a pack was activated directly from a stream rather than
	 * by id.
	 */
	protected static int lastActiveResourcePackId = -1;
	protected int[] resourcePackSizesById;
	protected byte[] resourcePackBackingByteArray;
	protected byte[] resourcePackMetaData;

	/**
	 * Shared by every getResourcePackPartName call and overwritten each time, so callers keep the
	 * returned String rather than the buffer.
	 */
	private static StringBuffer reusedPackFilename = new StringBuffer(8);

	public Image getImage( int resourceId, byte[] palette ) {
		activatePack( resourceId );
		// Keeps the index within the pack, 0 to 1023; for example, id 2053 is pack 2, resource 5.
		resourceId &= (1 << 10) - 1;
		byte[] data = getBackingByteArray( resourceId );
		int offset = getResourceOffsetInBackingArray( resourceId );
		// The same swap is applied again after decoding, so it brackets only the
		// Resources.getImage call on the pack data.
		Resources.swapPalettes( data, offset, palette );
		Image resourceImage = Resources.getImage( data, offset, resourcePackSizesById[resourceId] );
		Resources.swapPalettes( data, offset, palette );
		return resourceImage;
	}

	public byte[] getBytes( int resourceId ) {
		activatePack( resourceId );
		resourceId &= (1 << 10) - 1;
		Resources.runGarbageCollection();
		byte[] resourceBytes = new byte[resourcePackSizesById[resourceId]];
		if ( resourcePackPreloaded ) {
			System.arraycopy( resourcePackBackingByteArray, getResourceOffsetInBackingArray( resourceId ), resourceBytes, 0, resourceBytes.length );
		} else {
			// Without preloading, the resource comes from its own part file, named after the
			// active pack id and the in-pack index.
			readFileBytes(resourceId, resourceBytes);
		}
		return resourceBytes;
	}

    protected void readFileBytes( int resourceId, byte[] resourceBytes )
	{
		DataInputStream input = getStreamFromFile( getResourcePackPartName( lastActiveResourcePackId, resourceId ) );
		try {
			input.readFully( resourceBytes, 0, resourceBytes.length );
		} catch (Exception ex) {
			throw new RuntimeException( ex.toString() );
		} finally {
			try {
				input.close();
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * Returns a DataInputStream for the given resource
	 * @param resourceId resource id within current active pack
	 * @return DataInputStream for the given resource
	 */
	public DataInputStream getStream( int resourceId ) {
		activatePack( resourceId );
		resourceId &= (1 << 10) - 1;
		return Resources.getSafeDataInputStream( getBackingByteArray( resourceId ), getResourceOffsetInBackingArray( resourceId ), resourcePackSizesById[resourceId] );
	}

	public int getResourceOffsetInBackingArray( int resourceId ) {
		activatePack( resourceId );
		resourceId &= (1 << 10) - 1;
		int offset = 0;
		// only a preloaded pack stores its resources back to back in one array
		if ( resourcePackPreloaded ) {
			// Sums the sizes of all earlier resources; sizes 10, 20 and 5 give resource 2 an
			// offset of 30.
			while( --resourceId >= 0 ) {
				offset += resourcePackSizesById[resourceId];
			}
		}
		return offset;
	}

	public byte getType( int resourceId ) {
		activatePack( resourceId );
		resourceId &= (1 << 10) - 1;
		return resourcePackMetaData[resourceId];
	}

	public byte[] getBackingByteArray( int resourceId ) {
		activatePack( resourceId );
		// A non-preloaded pack yields a new array holding only this resource, which is why its
		// offset is 0.
		return resourcePackPreloaded ? resourcePackBackingByteArray : getBytes( resourceId );
	}

	/**
	 * Loads a resource pack to fit resource with given id 
	 */
	public void activatePack( int resourceId ) {
		int packId = resourceId >> 10;
		// Pack 0 means "stay on the current pack", and an already active pack is not reloaded; a
		// negative pack id frees the active pack without loading another.
		if ( packId != 0 && packId != lastActiveResourcePackId ) {
			freeActivePack();
			if ( packId > 0 ) {
				try {
					Resources.runGarbageCollection();
					DataInputStream resourcePackStream = getResourcePackStream(packId);
					if (resourcePackStream != null) {
						// The id is recorded only after a successful header read; if the file is
						// missing or reading fails, the id remains -1, so the next call tries
						// again.
						if (activatePackStream(resourcePackStream)) {
							lastActiveResourcePackId = packId;
						}
						resourcePackStream.close();
					}
                    // drop the stream reference and collect garbage twice to free memory for later allocations
                    resourcePackStream = null;
                    Resources.runGarbageCollection();
                    Resources.runGarbageCollection();
				} catch (Exception ignored) {
				}
			}
		}
	}

	/*
	 * Hook called by freeActivePack() after the pack data has been released.
	 */
	void extensionFree() {
	}

	public boolean activatePackStream( DataInputStream input ) {
		// Header: size-width flag, resource count, resource sizes, per-resource metadata,
		// then optionally the length-prefixed backing data of all resources.
		freeActivePack();
		// Marks a stream-activated pack; a read failure below resets it to -1 through
		// freeActivePack.
		lastActiveResourcePackId = 0;
		
		try {
			// The low bit of the first byte picks 2-byte sizes when clear or 4-byte sizes when
			// set.
			int sizeByteCount = ((input.read() & 1) + 1) << 1;
			int resourceCount = input.readChar();

			int sizeByteTotalCount = resourceCount * sizeByteCount;
			byte[] sizeBytes = new byte[sizeByteTotalCount];
			input.readFully( sizeBytes );
			resourcePackSizesById = new int[resourceCount];
			int totalResourceSize = 0;
			int sizeByteOffset = 0;
			for ( int resourceId = 0; resourceId < resourceCount; resourceId++ )
			{
				for ( int shiftCount = sizeByteCount - 1; shiftCount >= 0; shiftCount-- )
				{
					// Sizes are big-endian: with 2-byte sizes, bytes 0x01 0x2C give 0x012C = 300.
					resourcePackSizesById[resourceId] |= ((0xff & sizeBytes[sizeByteOffset++]) << (shiftCount << 3));
				}
				totalResourceSize += resourcePackSizesById[resourceId];
			}
			resourcePackMetaData = new byte[resourceCount];
			input.readFully( resourcePackMetaData );

			if ( backingByteArrayLoadingRequired ) {
				// Length-prefixed data of all resources, back to back in id order, which
				// getResourceOffsetInBackingArray relies on.
				resourcePackBackingByteArray = new byte[input.readInt()];
				input.readFully( resourcePackBackingByteArray );
			}
		} catch ( Exception ex ) {
			freeActivePack();
			return false;
		}
		return true;
	}

	public void freeActivePack() {
		resourcePackSizesById = null;
		resourcePackMetaData = null;
		resourcePackBackingByteArray = null;
		lastActiveResourcePackId = -1;
		// Subclasses hook in after the tables are dropped and before the collection runs.
		extensionFree();
		Resources.runGarbageCollection();
	}

	public DataInputStream getStreamFromFile( String filename ) {
		InputStream input = getClass().getResourceAsStream( filename );
		return (input != null) ? new DataInputStream( input ) : null;
	}

	public DataInputStream getResourcePackStream( int resourcePackId ) {
		// A pack opened by id is always preloaded; these flags must be set before
		// activatePackStream reads them.
		resourcePackPreloaded = true;
		backingByteArrayLoadingRequired = true;
		return getStreamFromFile( getResourcePackPartName( resourcePackId, -1 ) );
	}


	
	protected String getResourcePackPartName( int id, int resourceId )
	{
		return getResourcePackPartName( id, resourceId, null );
	}
	
	protected String getResourcePackPartName( int id, int resourceId, String extension )
	{
		// Builds "/RP<id>.<ext>", or "/RP<id>part<resourceId>.<ext>" for a part, with "rp" as the
		// default extension; for example, id 3 with resource 7 gives "/RP3part7.rp".
		reusedPackFilename.setLength( 0 );
		reusedPackFilename.append( '/' );
		reusedPackFilename.append( "RP" );
		JgCanvas.appendInt( reusedPackFilename, id );
		if ( resourceId != -1 )
		{
			reusedPackFilename.append( "part" );
			JgCanvas.appendInt( reusedPackFilename, resourceId );
		}
		reusedPackFilename.append( '.' );
		if ( extension == null )
		{
			extension = "rp";
		}
		reusedPackFilename.append( extension );
		return reusedPackFilename.toString();
	}



}
