/*
 * Keeps the puzzle canvas, a PuzzleFrameLayout whose children are PuzzleItemView items, and
 * applies every edit to it: adding photos and a frame, setting the background, selecting,
 * restacking and deleting items. Child position is the stacking order, and updateIndices copies it
 * into each item after structural changes so index-based moves stay correct. attach must run
 * before anything that touches the layout or plays sound. The changed flag and per-item edited
 * flags feed hasUnsavedChanges, savePuzzleInfo writes the layout to storage, and savePuzzleImage
 * renders the live or stored layout through the native JNI library into a JPEG.
 */
package com.mt.mttt.puzzle;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.widget.FrameLayout;

import com.mt.ikq.mttt.R;
import com.mt.image.JNI;
import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.app.BaseApplication;
import com.mt.mttt.mtalbum.selection.AlbumSelection;
import com.mt.mttt.util.AppPreferences;
import com.mt.mttt.util.BitmapOperator;
import com.mt.mttt.util.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class PuzzleManager
{
  /**
   * Created when the class loads and returned by every getInstance call.
   */
  private static PuzzleManager instance = new PuzzleManager();
  private String backgroundPath = null;
  /**
   * Starts true and is set by most mutating methods and by LongClickForwarder; only
   * savePuzzleImage and setChanged(false) clear it.
   */
  boolean changed = true;
  /**
   * Read by DoubleTapForwarder; while null, double taps are dropped.
   */
  ItemDoubleTapCallback doubleTapListener;
  private PuzzleFrameLayout frameLayout;
  private boolean backgroundLocked = false;
  /**
   * Read by LongClickForwarder; while null, long clicks only select the item.
   */
  ItemLongClickCallback longClickListener;
  /**
   * Created lazily by playAddSound and reused; release frees it and resets it to null.
   */
  public MediaPlayer mediaPlayer = null;
  private Activity activity;
  /**
   * Bitmap behind the layout's background drawable, recycled when replaced or on release.
   */
  private Bitmap backgroundBitMap = null;

  public static PuzzleManager getInstance()
  {
    return instance;
  }

  /**
   * Calls setSelected(false) on each child whose select flag is set; every child is cast to
   * PuzzleItemView, so the layout must hold only those.
   */
  private void deselectSelectedItems()
  {
    int i = 0;
    int j = frameLayout.getChildCount();
    while (i < j)
    {
      PuzzleItemView localPuzzleItemView = (PuzzleItemView)frameLayout.getChildAt(i);
      if (localPuzzleItemView.getSelectFlag())
      {
        localPuzzleItemView.setSelected(false);
        localPuzzleItemView.invalidate();
      }
      i++;
    }
  }

  /**
   * Reads both frame preferences on each call; a stored value of 1 enables the white or shade
   * frame.
   */
  public Bitmap loadBitmap(String photoPath, int photoType)
  {
    boolean shadeFrame = AppPreferences.getInstance().getPuzzleShade() == 1;
    boolean whiteFrame = AppPreferences.getInstance().getPuzzleWhite() == 1;
    return PuzzleBitmapUtil.loadItemBitmap(photoPath, photoType, whiteFrame, shadeFrame);
  }

  /**
   * Must run before any method that uses the layout, and before playAddSound, which needs the
   * activity to reach the audio service.
   */
  public void attach(Activity hostActivity, PuzzleFrameLayout layout)
  {
    activity = hostActivity;
    this.frameLayout = layout;
  }

  public void removeItem(PuzzleItemView itemView)
  {
    // Null items and items of type 5 or 4 are never removed here; unlike deleteSelected, this
    // method leaves changed untouched.
    if ((itemView == null) || (itemView.getPhotoType() == 5) || (itemView.getPhotoType() == 4))
      return;
    itemView.setInDelAnimation(false);
    // The view leaves the layout before it is recycled, then indices are renumbered so later
    // index-based moves see the new positions.
    frameLayout.removeView(itemView);
    frameLayout.clearDisappearingChildren();
    itemView.recycle();
    updateIndices();
    deselectSelectedItems();
  }

  public void setLongClickListener(ItemLongClickCallback listener)
  {
    longClickListener = listener;
  }

  public void setDoubleTapListener(ItemDoubleTapCallback listener)
  {
    doubleTapListener = listener;
  }

  public void setBackgroundPath(String path)
  {
    backgroundPath = path;
  }

  public void addFrame(String framePath, Context context, float[] matrixInfo)
  {
    playAddSound();
    PuzzleItemView localPuzzleItemView = new PuzzleItemView(context);
    Bitmap localBitmap = PuzzleBitmapUtil.loadFrameBitmap(framePath);
    float f1 = AppEnvironment.screenWidth / 2;
    if (matrixInfo != null)
      f1 = matrixInfo[0];
    // The default centre is the middle of the canvas, which is the screen width by the screen
    // height minus 48 dp; a 1280-pixel screen at density 2 gives 1280 - 96 = 1184, so the centre y
    // is 592.
    float f2 = (float)(Math.ceil(AppEnvironment.screenHeight - 48.0F * AppEnvironment.screenDensity) / 2.0D);
    if (matrixInfo != null)
      f2 = matrixInfo[1];
    // matrixInfo holds centre x, centre y, scale and rotation, in the order initMatrix
    // takes them.
    float f3 = matrixInfo != null ? matrixInfo[2] : 1.0F;
    float f4 = matrixInfo != null ? matrixInfo[3] : 0.0F;
    Log.e("addFrame", "  bmp " + localBitmap.getWidth() + " " + localBitmap.getHeight());
    localPuzzleItemView.setBitmap(localBitmap);
    localPuzzleItemView.setPhotoPath(framePath);
    localPuzzleItemView.initMatrix(f1, f2, f3, f4);
    // Frames are locked and typed 4, which keeps them out of removeItem, deleteSelected and the
    // restacking moves.
    localPuzzleItemView.setLock(true);
    localPuzzleItemView.setPhotoType(4);
    FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(AppEnvironment.screenWidth, (int)Math.ceil(AppEnvironment.screenHeight - 48.0F * AppEnvironment.screenDensity));
    localLayoutParams.leftMargin = 0;
    localLayoutParams.topMargin = 0;
    localLayoutParams.width = AppEnvironment.screenWidth;
    localLayoutParams.height = ((int)Math.ceil(AppEnvironment.screenHeight - 48.0F * AppEnvironment.screenDensity));
    localPuzzleItemView.setLayoutParams(localLayoutParams);
    // Dropping any frame at index 1 first means a new frame replaces the old one; inserting at
    // index 1 needs at least one child already present.
    removeFrame();
    // the frame sits right above the background item
    frameLayout.addView(localPuzzleItemView, 1, localPuzzleItemView.getLayoutParams());
    updateIndices();
    changed = true;
  }

  /**
   * Adds a photo on top and ignores a null bitmap. With a saved matrix the centre and scale are
   * reused, but randomRotation true replaces the saved rotation with a random one.
   */
  public void addPhoto(String photoPath, Bitmap bitmap, Context context, float[] matrixInfo, int photoType, boolean randomRotation)
  {
    if (bitmap == null)
      return;
    playAddSound();
    PuzzleItemView localPuzzleItemView = new PuzzleItemView(context);
    boolean shadeFrame = AppPreferences.getInstance().getPuzzleShade() == 1;
    boolean whiteFrame = AppPreferences.getInstance().getPuzzleWhite() == 1;
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    // The file's own dimensions, stored on the item so savePuzzleImage can relate the displayed
    // bitmap to the original.
    int[] realSize = BitmapOperator.getImageSize(photoPath);
    float scale = 1.0F;
    float centerX = AppEnvironment.screenWidth / 2;
    if (matrixInfo != null)
      centerX = matrixInfo[0];
    float defaultCenterY = (float)(Math.ceil(AppEnvironment.screenHeight - 48.0F * AppEnvironment.screenDensity) / 2.0D);
    float centerY = matrixInfo == null ? defaultCenterY : matrixInfo[1];
    // Without a saved matrix the scale depends on the type; types not handled below keep 1.
    if (matrixInfo == null)
    {
      // Types 1 and 2 fit within 120 by 160 dp by taking the smaller ratio: at density 2 a 480 by
      // 640 bitmap gives 240/480 = 0.5 and 320/640 = 0.5, so 0.5.
      if ((photoType == 1) || (photoType == 2))
      {
        scale = 120.0F * AppEnvironment.screenDensity / width;
        float heightScale = 160.0F * AppEnvironment.screenDensity / height;
        if (!(scale < heightScale))
          scale = heightScale;
      }
      // Type 3 shrinks only when it overflows the canvas, again by the smaller of the two ratios.
      if ((photoType == 3) && ((width > AppEnvironment.screenWidth) || (height > Math.ceil(AppEnvironment.screenHeight - 48.0F * AppEnvironment.screenDensity))))
      {
        scale = (float)AppEnvironment.screenWidth / width;
        float heightScale = (float)(Math.ceil(AppEnvironment.screenHeight - 48.0F * AppEnvironment.screenDensity) / (float)height);
        if (!(scale < heightScale))
          scale = heightScale;
      }
      // Type 5 is fitted to the canvas whether it must grow or shrink; an empty bitmap skips this
      // and keeps scale 1.
      if ((photoType == 5) && (width > 0) && (height > 0))
      {
        float widthScale = (float)AppEnvironment.screenWidth / width;
        float heightScale = (float)(Math.ceil(AppEnvironment.screenHeight - 48.0F * AppEnvironment.screenDensity) / (float)height);
        scale = !(widthScale < heightScale) ? heightScale : widthScale;
      }
    }
    else
    {
      scale = matrixInfo[2];
    }
    // a random tilt between -45 and 44 degrees when requested
    float rotation = matrixInfo == null ? (randomRotation ? new Random().nextInt(90) - 45 : 0.0F) : (randomRotation ? new Random().nextInt(90) - 45 : matrixInfo[3]);
    // Type 5 starts locked, only type 3 gets a double-tap handler, and types 2 and 3 never draw
    // the white or shade frame, whatever the preferences say.
    if (photoType == 5)
      localPuzzleItemView.setLock(true);
    if (photoType == 3)
    {
      localPuzzleItemView.setOnDoubleTapListener(new DoubleTapForwarder(this));
      whiteFrame = false;
      shadeFrame = false;
    }
    if (photoType == 2)
    {
      whiteFrame = false;
      shadeFrame = false;
    }
    localPuzzleItemView.setWhiteFrame(whiteFrame);
    localPuzzleItemView.setShadeFrame(shadeFrame);
    localPuzzleItemView.setRealPhotoWidth(realSize[0]);
    localPuzzleItemView.setRealPhotoHeight(realSize[1]);
    localPuzzleItemView.setPhotoType(photoType);
    localPuzzleItemView.setPhotoPath(photoPath);
    localPuzzleItemView.setBitmap(bitmap);
    localPuzzleItemView.initMatrix(centerX, centerY, scale, rotation);
    // Every item sends remove clicks, long clicks and touch-downs back to this manager.
    localPuzzleItemView.setOnClickRemoveViewListener(new RemoveClickForwarder(this));
    FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(AppEnvironment.screenWidth, (int)Math.ceil(AppEnvironment.screenHeight - 48.0F * AppEnvironment.screenDensity));
    localLayoutParams.leftMargin = 0;
    localLayoutParams.topMargin = 0;
    localPuzzleItemView.setLayoutParams(localLayoutParams);
    localPuzzleItemView.setOnLongClickListener(new LongClickForwarder(this));
    localPuzzleItemView.setPointDownListener(new PointDownForwarder(this));
    // Appended last, so the new item draws above all others.
    frameLayout.addView(localPuzzleItemView, localPuzzleItemView.getLayoutParams());
    updateIndices();
    changed = true;
  }

  public void setBackground(String path, boolean locked)
  {
    playAddSound();
    setBackgroundPath(path);
    setBackgroundLocked(locked);
    // The previous background bitmap is recycled before the new one loads, and the field is
    // updated after the drawable is set.
    BitmapOperator.recycleBitmap(backgroundBitMap);
    Bitmap localBitmap = PuzzleBitmapUtil.loadBackgroundBitmap(path, locked);
    frameLayout.setBackgroundDrawable(new BitmapDrawable(localBitmap));
    backgroundBitMap = localBitmap;
    changed = true;
    backgroundPath = path;
  }

  public void setFirstItemLocked(boolean locked)
  {
    // Acts only when the bottom child is type 5; otherwise the call does nothing.
    PuzzleItemView localPuzzleItemView = (PuzzleItemView)frameLayout.getChildAt(0);
    if ((localPuzzleItemView != null) && (localPuzzleItemView.getPhotoType() == 5))
      localPuzzleItemView.setLock(locked);
  }

  public void selectItem(PuzzleItemView itemView)
  {
    itemView.getIndex();
    // Flags the target first, then clears the flag on every other flagged child and repaints only
    // those, leaving the target as the only flagged child.
    itemView.setSelectFlag(true);
    int i = frameLayout.getChildCount();
    for (int j = 0; j < i; j++)
    {
      PuzzleItemView localPuzzleItemView = (PuzzleItemView)frameLayout.getChildAt(j);
      if ((localPuzzleItemView == null) || (!localPuzzleItemView.getSelectFlag()) || (itemView == localPuzzleItemView))
        continue;
      localPuzzleItemView.setSelectFlag(false);
      localPuzzleItemView.invalidate();
    }
  }

  public void setBackgroundLocked(boolean locked)
  {
    backgroundLocked = locked;
  }

  public boolean isFirstItemLocked()
  {
    // Returns false unless the bottom child is of type 5.
    PuzzleItemView localPuzzleItemView = (PuzzleItemView)frameLayout.getChildAt(0);
    if ((localPuzzleItemView != null) && (localPuzzleItemView.getPhotoType() == 5))
      return localPuzzleItemView.isLock();
    return false;
  }

  /**
   * Counts children of types 1 and 5; countOverlayPhotos counts types 2 and 3.
   */
  public int countFixedPhotos()
  {
    int i = 0;
    int j = frameLayout.getChildCount();
    for (int k = 0; k < j; k++)
      if ((((PuzzleItemView)frameLayout.getChildAt(k)).getPhotoType() == 1) || (((PuzzleItemView)frameLayout.getChildAt(k)).getPhotoType() == 5))
        i++;
    return i;
  }

  public void setChanged(boolean changed)
  {
    this.changed = changed;
  }

  public String getFramePhotoPath()
  {
    // Returns the path of the lowest type 4 child, or null when there is none.
    int i = frameLayout.getChildCount();
    for (int j = 0; j < i; j++)
    {
      PuzzleItemView localPuzzleItemView = (PuzzleItemView)frameLayout.getChildAt(j);
      if (localPuzzleItemView.getPhotoType() == 4)
        return localPuzzleItemView.getPhotoPath();
    }
    return null;
  }

  public int getSelectedIndex()
  {
    // Keeps the last child whose view selected state is true, so the topmost wins, or -1 when none
    // is; callers hand this to getChildAt, which returns null for -1, so their null checks cover
    // the no-selection case.
    int i = -1;
    int j = frameLayout.getChildCount();
    for (int k = 0; k < j; k++)
      if (((PuzzleItemView)frameLayout.getChildAt(k)).isSelected())
        i = k;
    return i;
  }

  public int countOverlayPhotos()
  {
    int i = 0;
    int j = frameLayout.getChildCount();
    for (int k = 0; k < j; k++)
      if ((((PuzzleItemView)frameLayout.getChildAt(k)).getPhotoType() == 2) || (((PuzzleItemView)frameLayout.getChildAt(k)).getPhotoType() == 3))
        i++;
    return i;
  }

  public int getSelectedPhotoType()
  {
    // Falls back to type 1 when nothing is selected.
    PuzzleItemView localPuzzleItemView = (PuzzleItemView)frameLayout.getChildAt(getSelectedIndex());
    if (localPuzzleItemView != null)
      return localPuzzleItemView.getPhotoType();
    return 1;
  }

  public void removeFrame()
  {
    // Only index 1 is checked, matching where addFrame inserts; a type 4 child anywhere else is
    // left alone.
    PuzzleItemView localPuzzleItemView = (PuzzleItemView)frameLayout.getChildAt(1);
    if ((localPuzzleItemView != null) && (localPuzzleItemView.getPhotoType() == 4))
    {
      changed = true;
      localPuzzleItemView.recycle();
      frameLayout.removeViewAt(1);
    }
  }

  public void rerenderSelected()
  {
    // Reloads the selected item's image with the current frame preferences and adds it as a new
    // item on top with the same centre and scale but a fresh random tilt; the existing view is
    // only deselected here.
    PuzzleItemView localPuzzleItemView = (PuzzleItemView)frameLayout.getChildAt(getSelectedIndex());
    if (localPuzzleItemView == null)
      return;
    float[] arrayOfFloat = localPuzzleItemView.getMatrixInfo();
    localPuzzleItemView.setSelectFlag(false);
    localPuzzleItemView.invalidate();
    Bitmap localBitmap = loadBitmap(localPuzzleItemView.getPhotoPath(), localPuzzleItemView.getPhotoType());
    addPhoto(localPuzzleItemView.getPhotoPath(), localBitmap, BaseApplication.getInstance(), arrayOfFloat, localPuzzleItemView.getPhotoType(), true);
    updateIndices();
    deselectSelectedItems();
    changed = true;
  }

  public void moveSelectedToTop()
  {
    int i = getSelectedIndex();
    PuzzleItemView localPuzzleItemView = (PuzzleItemView)frameLayout.getChildAt(i);
    if (localPuzzleItemView == null)
      return;
    // Type 5 and 4 items stay put; any other selected item is removed and re-appended, becoming
    // the last child and so drawn on top.
    if ((localPuzzleItemView.getPhotoType() == 5) || (localPuzzleItemView.getPhotoType() == 4))
      return;
    frameLayout.removeView(localPuzzleItemView);
    frameLayout.addView(localPuzzleItemView);
    updateIndices();
    changed = true;
  }

  public void moveSelectedToBottom()
  {
    int j = getSelectedIndex();
    PuzzleItemView localPuzzleItemView1 = (PuzzleItemView)frameLayout.getChildAt(j);
    if (localPuzzleItemView1 == null)
      return;
    if ((localPuzzleItemView1.getPhotoType() == 5) || (localPuzzleItemView1.getPhotoType() == 4))
      return;
    PuzzleItemView localPuzzleItemView2 = (PuzzleItemView)frameLayout.getChildAt(1);
    if (localPuzzleItemView2 == null)
      return;
    // Target positions count after removal: with [X, F, A, B], F of type 4 and B selected, B is
    // removed, child 1 is F, so B goes to index 2, giving [X, F, B, A].
    frameLayout.removeView(localPuzzleItemView1);
    localPuzzleItemView2.isLock();
    // When child 1 is an ordinary item, the moved item goes to index 0, or to 1 when a type 5 item
    // holds index 0.
    if ((localPuzzleItemView2.getPhotoType() != 5) && (localPuzzleItemView2.getPhotoType() != 4))
    {
      PuzzleItemView localPuzzleItemView3 = (PuzzleItemView)frameLayout.getChildAt(0);
      if (localPuzzleItemView3 == null)
        return;
      Logger.info("movePuzzleItemView2Bottom isLock1 " + localPuzzleItemView3.isLock());
      // keep a background item at the very bottom
      if (localPuzzleItemView3.getPhotoType() == 5)
        frameLayout.addView(localPuzzleItemView1, 1);
      else
        frameLayout.addView(localPuzzleItemView1, 0);
    }
    else
    {
      Logger.info("movePuzzleItemView2Bottom isLock");
      frameLayout.addView(localPuzzleItemView1, 2);
    }
    updateIndices();
    changed = true;
  }

  public void moveSelectedForward()
  {
    int i = getSelectedIndex();
    PuzzleItemView localPuzzleItemView1 = (PuzzleItemView)frameLayout.getChildAt(i);
    if (localPuzzleItemView1 == null)
      return;
    int j = frameLayout.getChildCount();
    int k = localPuzzleItemView1.getIndex();
    Log.e("", "onLongClick view = " + k + " count = " + j);
    // An item at the last index is already on top.
    if (k >= j - 1)
      return;
    // This reads the child at the item's own index, so it is the selected item itself whose type 5
    // or 4 stops the move.
    PuzzleItemView localPuzzleItemView2 = (PuzzleItemView)frameLayout.getChildAt(k);
    if ((localPuzzleItemView2.getPhotoType() == 5) || (localPuzzleItemView2.getPhotoType() == 4))
      return;
    frameLayout.removeView(localPuzzleItemView1);
    // After removal, inserting at k + 1 lands one place above the former upper neighbour: [X, A,
    // B, C] with A at 1 becomes [X, B, A, C].
    frameLayout.addView(localPuzzleItemView1, k + 1);
    updateIndices();
    changed = true;
  }

  public void moveSelectedBackward()
  {
    int i = getSelectedIndex();
    PuzzleItemView localPuzzleItemView = (PuzzleItemView)frameLayout.getChildAt(i);
    if (localPuzzleItemView == null)
      return;
    int j = localPuzzleItemView.getIndex();
    // Index 0 cannot move lower.
    if (j < 1)
      return;
    PuzzleItemView localPuzzleItemView2 = (PuzzleItemView)frameLayout.getChildAt(j - 1);
    // The item will not pass beneath a type 5 or 4 item, so a bottom background and a frame keep
    // their places.
    if ((localPuzzleItemView2 == null) || (localPuzzleItemView2.getPhotoType() == 5) || (localPuzzleItemView2.getPhotoType() == 4))
      return;
    frameLayout.removeView(localPuzzleItemView);
    // Reinserting at j - 1 swaps with the lower neighbour: A at 2 in [X, Y, A] becomes [X, A, Y].
    frameLayout.addView(localPuzzleItemView, j - 1);
    updateIndices();
    changed = true;
  }

  public void deleteSelected()
  {
    // Same removal sequence as removeItem but driven by the selection, and it also marks the
    // puzzle changed.
    int i = getSelectedIndex();
    PuzzleItemView localPuzzleItemView = (PuzzleItemView)frameLayout.getChildAt(i);
    if ((localPuzzleItemView == null) || (localPuzzleItemView.getPhotoType() == 5) || (localPuzzleItemView.getPhotoType() == 4))
      return;
    localPuzzleItemView.setInDelAnimation(false);
    frameLayout.removeView(localPuzzleItemView);
    frameLayout.clearDisappearingChildren();
    localPuzzleItemView.recycle();
    updateIndices();
    deselectSelectedItems();
    changed = true;
  }

  public void selectLast()
  {
    int i = frameLayout.getChildCount();
    // On an empty layout getChildAt(-1) yields null and nothing is flagged.
    PuzzleItemView localPuzzleItemView = (PuzzleItemView)frameLayout.getChildAt(i - 1);
    if (localPuzzleItemView == null)
      return;
    localPuzzleItemView.setSelectFlag(true);
    localPuzzleItemView.invalidate();
  }

  public void clearSelectFlags()
  {
    int i = frameLayout.getChildCount();
    for (int j = 0; j < i; j++)
    {
      PuzzleItemView localPuzzleItemView = (PuzzleItemView)frameLayout.getChildAt(j);
      // Only children that had the flag set are cleared and repainted.
      if ((localPuzzleItemView == null) || (!localPuzzleItemView.getSelectFlag()))
        continue;
      localPuzzleItemView.setSelectFlag(false);
      localPuzzleItemView.invalidate();
    }
  }

  public void updateIndices()
  {
    // Keeps each item's stored index equal to its child position; the move methods read getIndex,
    // so this must follow any add or remove.
    int i = frameLayout.getChildCount();
    for (int j = 0; j < i; j++)
      ((PuzzleItemView)frameLayout.getChildAt(j)).setIndex(j);
  }

  public void savePuzzleInfo()
  {
    int i = frameLayout.getChildCount();
    PuzzleInfo localPuzzleInfo = new PuzzleInfo();
    localPuzzleInfo.setBackgroundPath(backgroundPath);
    // The record reuses generic setters: selected holds the background lock and visible holds the
    // unsaved-changes state, which hasUnsavedChanges reads back when no layout is attached.
    localPuzzleInfo.setSelected(backgroundLocked);
    localPuzzleInfo.setVisible(hasUnsavedChanges());
    for (int j = 0; j < i; j++)
    {
      PuzzleItemView localPuzzleItemView = (PuzzleItemView)frameLayout.getChildAt(j);
      PuzzleItem localPuzzleItem = new PuzzleItem();
      localPuzzleItem.setWidth(localPuzzleItemView.getBitmapWidth());
      localPuzzleItem.setHeight(localPuzzleItemView.getBitmapHeight());
      // Per item, mirrored holds the lock, rotation the photo type, offsetX and offsetY the file's
      // real size, locked the white frame and flagged the shade frame; savePuzzleImage reads these
      // fields back with the same meanings.
      localPuzzleItem.setMirrored(localPuzzleItemView.isLock());
      localPuzzleItem.setMatrix(localPuzzleItemView.getMatrixInfo());
      localPuzzleItem.setPhotoPath(localPuzzleItemView.getPhotoPath());
      localPuzzleItem.setRotation(localPuzzleItemView.getPhotoType());
      localPuzzleItem.setOffsetX(localPuzzleItemView.getRealPhotoWidth());
      localPuzzleItem.setOffsetY(localPuzzleItemView.getRealPhotoHeight());
      localPuzzleItem.setLocked(localPuzzleItemView.isWhiteFrame());
      localPuzzleItem.setFlagged(localPuzzleItemView.isShadeFrame());
      localPuzzleInfo.addItem(localPuzzleItem);
    }
    PuzzleInfoStorage localPuzzleInfoStorage = new PuzzleInfoStorage();
    // The save result is only logged.
    boolean bool = localPuzzleInfoStorage.save(localPuzzleInfo);
    Log.e("", "savePuzzleInfo2SD isSucess = " + bool);
  }

  public void playAddSound()
  {
    AudioManager localAudioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE);
    // only in normal ringer mode and when sound is enabled
    if ((localAudioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) && (localAudioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE) && (AppPreferences.getInstance().getVoiceStyle() == 1))
    {
      // The player is created once and reused; creating it needs the activity supplied by attach.
      if (this.mediaPlayer == null)
        this.mediaPlayer = MediaPlayer.create(activity, R.raw.addmaterialsound);
      this.mediaPlayer.start();
    }
  }

  public void release()
  {
    // Frees the sound player, then recycles every item and the background bitmap and empties the
    // layout; the layout reference itself stays attached.
    if (this.mediaPlayer != null)
    {
      this.mediaPlayer.release();
      this.mediaPlayer = null;
    }
    if (frameLayout != null)
    {
      int i = frameLayout.getChildCount();
      for (int j = 0; j < i; j++)
        ((PuzzleItemView)frameLayout.getChildAt(j)).recycle();
      frameLayout.removeAllViews();
      frameLayout.setBackgroundDrawable(null);
      BitmapOperator.recycleBitmap(backgroundBitMap);
    }
  }

  public void refreshAlbumSelection()
  {
    // Rebuilds the shared album selection from scratch with the paths of type 1 items, bottom to
    // top.
    AlbumSelection localAlbumSelection = AlbumSelection.getInstance();
    localAlbumSelection.clear();
    int i = frameLayout.getChildCount();
    for (int j = 0; j < i; j++)
    {
      PuzzleItemView localPuzzleItemView = (PuzzleItemView)frameLayout.getChildAt(j);
      if (localPuzzleItemView.getPhotoType() == 1)
        localAlbumSelection.addPath(localPuzzleItemView.getPhotoPath());
    }
  }

  public boolean isBackgroundLocked()
  {
    return backgroundLocked;
  }

  public String getBackgroundPath()
  {
    return backgroundPath;
  }

  public String savePuzzleImage()
  {
    String str1 = AppEnvironment.getCameraDir();
    File localFile = new File(str1);
    if (!localFile.exists())
      localFile.mkdirs();
    // The name joins the camera directory, MTTT_ and the current time to the second.
    String str2 = str1 + "MTTT_" + new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date()) + ".jpg";
    AppEnvironment.clearPreference(str2);
    // output scale for the chosen quality
    int quality = AppPreferences.getInstance().getQualityStyle();
    float f1;
    float f2;
    if (quality == 0)
    {
      f1 = 480.0F / AppEnvironment.screenWidth;
      f2 = 720.0F / (int)Math.ceil(AppEnvironment.screenHeight - 48.0F * AppEnvironment.screenDensity);
    }
    else if (quality == 1)
    {
      f1 = 540.0F / AppEnvironment.screenWidth;
      f2 = 810.0F / (int)Math.ceil(AppEnvironment.screenHeight - 48.0F * AppEnvironment.screenDensity);
    }
    else
    {
      f1 = 720.0F / AppEnvironment.screenWidth;
      f2 = 1080.0F / (int)Math.ceil(AppEnvironment.screenHeight - 48.0F * AppEnvironment.screenDensity);
    }
    // Keeps the larger ratio as the single output scale f2: a 720-pixel width and 1184-pixel
    // canvas at quality 0 give f1 = 480/720 = 0.667 and f2 = 720/1184 = 0.608, so f2 becomes 0.667
    // and the output is 480 by 789.
    if (!(f1 < f2))
      f2 = f1;
    new PuzzleInfo();
    ArrayList<PuzzleItem> localArrayList = new ArrayList<PuzzleItem>();
    PuzzleInfoStorage localPuzzleInfoStorage = new PuzzleInfoStorage();
    int count;
    // With no layout attached, items come from the stored puzzle record, read through the same
    // fields savePuzzleInfo wrote.
    if (this.frameLayout == null)
    {
      localArrayList = localPuzzleInfoStorage.load().getItems();
      count = localArrayList.size();
    }
    else
    {
      count = this.frameLayout.getChildCount();
    }
    float[] arrayOfFloat = new float[2];
    JNI localJNI = new JNI();
    // The native side is set up with the background first, then fed each item from bottom to top,
    // then saved and cleared, so the layout's stacking order becomes the drawing order.
    localJNI.PuzzleBackGroundInit(this.backgroundPath, (int)(AppEnvironment.screenWidth * f2), (int)(Math.ceil(AppEnvironment.screenHeight - 48.0F * AppEnvironment.screenDensity) * f2), this.backgroundLocked);
    for (int i = 0; i < count; i++)
    {
      int bitmapWidth;
      float realWidth;
      PuzzleItemView localPuzzleItemView;
      int photoType;
      if (this.frameLayout == null)
      {
        photoType = localArrayList.get(i).getRotation();
        bitmapWidth = localArrayList.get(i).getWidth();
        realWidth = localArrayList.get(i).getOffsetX();
        localPuzzleItemView = null;
      }
      else
      {
        localPuzzleItemView = (PuzzleItemView)this.frameLayout.getChildAt(i);
        photoType = localPuzzleItemView.getPhotoType();
        bitmapWidth = localPuzzleItemView.getBitmapWidth();
        realWidth = localPuzzleItemView.getRealPhotoWidth();
      }
      // Ratio of the displayed bitmap width to the file's width.
      float displayScale = bitmapWidth / realWidth;
      boolean shadeFrame;
      String photoPath;
      float[] matrixInfo;
      boolean whiteFrame;
      if (this.frameLayout == null)
      {
        matrixInfo = localArrayList.get(i).getMatrix();
        whiteFrame = localArrayList.get(i).isLocked();
        shadeFrame = localArrayList.get(i).isFlagged();
        photoPath = localArrayList.get(i).getPhotoPath();
      }
      else
      {
        matrixInfo = localPuzzleItemView.getMatrixInfo();
        whiteFrame = localPuzzleItemView.isWhiteFrame();
        shadeFrame = localPuzzleItemView.isShadeFrame();
        photoPath = localPuzzleItemView.getPhotoPath();
        // Rendering clears each live item's edited flag, which together with changed = false at
        // the end makes hasUnsavedChanges report false.
        localPuzzleItemView.setEditedFlag(false);
      }
      if (photoType == 4)
      {
        // Type 4 frames go to the native side by path at full output size.
        localJNI.PuzzleFrameInit(photoPath, (int)(AppEnvironment.screenWidth * f2), (int)(Math.ceil(AppEnvironment.screenHeight - 48.0F * AppEnvironment.screenDensity) * f2));
      }
      else
      {
        // The image is loaded at output size with the item's scale times f2, then its pixels are
        // copied into an int array for the native call.
        Bitmap localBitmap = PuzzleBitmapUtil.loadItemBitmapSized(photoPath, photoType, whiteFrame, shadeFrame, (int)(AppEnvironment.screenWidth * f2), (int)((AppEnvironment.screenHeight - 48.0F * AppEnvironment.screenDensity) * f2), matrixInfo[2] * f2);
        int width = localBitmap.getWidth();
        int height = localBitmap.getHeight();
        int[] arrayOfInt = new int[width * height];
        localBitmap.getPixels(arrayOfInt, 0, width, 0, 0, width, height);
        float loadScale = realWidth / localBitmap.getWidth();
        // Centres are passed as fractions of the canvas, so a centre at 360 on a 720-pixel width
        // gives 0.5.
        arrayOfFloat[0] = (matrixInfo[0] / AppEnvironment.screenWidth);
        arrayOfFloat[1] = ((float)(matrixInfo[1] / Math.ceil(AppEnvironment.screenHeight - 48.0F * AppEnvironment.screenDensity)));
        // realWidth cancels out, leaving scale × f2 × displayed width ÷ loaded width: scale 0.5,
        // f2 0.667, displayed 480 and loaded 160 give 0.5 × 0.667 × 3 = 1.0.
        float nodeScale = matrixInfo[2] * f2 * displayScale * loadScale;
        if (photoType == 5)
          nodeScale *= (width * nodeScale + AppEnvironment.screenDensity) / (width * nodeScale);
        // The int cast truncates the rotation to whole degrees.
        localJNI.PuzzleInsertNodeImageData(arrayOfInt, width, height, (int)matrixInfo[3], nodeScale, arrayOfFloat, false, false);
        BitmapOperator.recycleBitmap(localBitmap);
      }
    }
    System.gc();
    localJNI.PuzzleSaveToSD(str2);
    localJNI.PuzzleClearMemory();
    changed = false;
    return str2;
  }

  public boolean hasUnsavedChanges()
  {
    boolean bool = false;
    // With a layout, the result is changed OR any item's edited flag, stopping at the first edited
    // item; without one, it is the visible field of the stored record, which savePuzzleInfo filled
    // from this method, or false when nothing is stored.
    if (frameLayout != null)
    {
      int i = frameLayout.getChildCount();
      boolean edited = false;
      for (int j = 0; j < i; j++)
      {
        PuzzleItemView localPuzzleItemView = (PuzzleItemView)frameLayout.getChildAt(j);
        if ((localPuzzleItemView != null) && (localPuzzleItemView.isEdited()))
        {
          edited = true;
          break;
        }
      }
      return changed | edited;
    }
    new PuzzleInfo();
    PuzzleInfo localPuzzleInfo = new PuzzleInfoStorage().load();
    if (localPuzzleInfo != null)
      bool = localPuzzleInfo.isVisible();
    return bool;
  }
}
