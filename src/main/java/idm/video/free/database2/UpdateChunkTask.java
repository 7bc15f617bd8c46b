/*
 * Builds the queued update that writes one chunk's chunkStart and chunkPos into its download_parts
 * row, addressed by id and partId.
 */
package idm.video.free.database2;

import android.content.ContentValues;

import idm.video.free.db.op.UpdateOperation;
import idm.video.free.dm.model.ChunkInfo;

class UpdateChunkTask extends UpdateOperation
{
  private static final String tag = UpdateChunkTask.class.getSimpleName();

  public UpdateChunkTask(ChunkInfo paramChunkInfo) {
    // The two longs bind in order to the two placeholders, id then partId; the row's other columns
    // keep their stored values.
    super(tag, "download_parts", "id=? AND partId=?", new long[] { paramChunkInfo.getId(), paramChunkInfo.getPartId() }, chunkValues(paramChunkInfo));
  }

  private static ContentValues chunkValues(ChunkInfo paramChunkInfo) {
    ContentValues localContentValues = new ContentValues(2);
    localContentValues.put("chunkStart", Long.valueOf(paramChunkInfo.getChunkStart()));
    localContentValues.put("chunkPos", Long.valueOf(paramChunkInfo.getChunkPos()));
    return localContentValues;
  }
}
