/*
 * Shows an in-app image picker over the room screen. When made visible it queries MediaStore for
 * every image, newest first, and groups them by bucket name into a spinner whose first entry means
 * all images and whose last entry hands off to an external gallery. The chosen folder's images
 * then fill a four-column grid loaded through Glide. Tapping a cell decodes that file scaled to
 * the story config's size, rotates it by its EXIF orientation, reports its extension and
 * orientation to the stats registrar, and passes the bitmap to the presenter. findImages refills
 * allImages and allFolders, the spinner callback rebuilds folderImages from them, and the grid
 * adapter reads folderImages directly.
 */
package com.rennenor.videochat.ui.room.presentation;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.rennenor.videochat.R;
import com.rennenor.videochat.config.ImageScaleConfig;
import com.rennenor.videochat.stats.BusinessAnalyticsTracker;
import com.rennenor.videochat.ui.room.RoomContract;
import com.rennenor.videochat.ui.util.AlphaVisibilityController;
import com.rennenor.videochat.ui.util.BitmapUtil;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import static com.ralvilin.android.util.LogUtils.LOGD;
import static com.ralvilin.android.util.LogUtils.LOGE;
import static com.ralvilin.android.util.LogUtils.makeLogTag;
import static com.ralvilin.android.util.UiUtils.runOnUiThread;
import static com.rennenor.videochat.stats.BusinessAnalyticsTracker.GalleryType.internal;
import static com.rennenor.videochat.stats.BusinessAnalyticsTracker.OpenGalleryFeature.story;
import static com.rennenor.videochat.stats.BusinessAnalyticsTracker.StorySource.gallery;

public class ViewGalleryPageHolder implements RoomContract.ViewGalleryPageView {
    private static final String TAG = makeLogTag(ViewGalleryPageHolder.class);
    /**
     * Number of columns the root width is split into; a 1080 px wide root gives 270 px columns.
     */
    private static final int NUM_GRID_COLUMNS = 4;
    private final FragmentActivity activity;
    private final RoomContract.Presenter presenter;
    private final AlphaVisibilityController visibilityController;
    @BindView(R.id.viewGalleryRoot)
    protected View root;
    @BindView(R.id.viewGalleryDecorator)
    protected View decorator;
    @BindView(R.id.viewGalleryCancel)
    protected ImageButton cancel;
    @BindView(R.id.viewGalleryGrid)
    protected GridView gridView;
    @BindView(R.id.viewGallerySpinner)
    protected Spinner directorySpinner;
    /**
     * Spinner entries by position: index 0 is the all-images label, the last index is the
     * external-gallery label, and the sorted bucket names sit between them. It is a LinkedList so
     * both labels can be added at the ends with addFirst and addLast.
     */
    private final LinkedList<String> allFolders = new LinkedList<>();
    private final List<ImageModel> allImages = new ArrayList<>();
    /**
     * Subset of allImages shown in the grid. The grid adapter holds this same list, so the click
     * listener can index it by grid position.
     */
    private final List<ImageModel> folderImages = new ArrayList<>();
    /**
     * Read by the delayed hide task so that it leaves the decorator alone if the page was shown
     * again during the delay.
     */
    private boolean pageVisible = false;

    public ViewGalleryPageHolder(FragmentActivity activity, View roomRoot, RoomContract.Presenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
        ButterKnife.bind(this, roomRoot);

        this.visibilityController = new AlphaVisibilityController(root);
        // Starts hidden with no animation; setVisible(true) fades it in later.
        this.visibilityController.setVisible(false, false);

        directorySpinner.setPopupBackgroundResource(R.drawable.gallery_spinner_list_background);
        directorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Every position before the last one fills the grid: position 0 passes null,
                // meaning all images, and any other position passes its bucket name. With folders
                // [All, A, B, Other], positions 0 to 2 fill the grid and position 3 opens the
                // external gallery.
                if (position < allFolders.size() - 1) {
                    setupGridView(position == 0 ? null : allFolders.get(position));
                } else {
                    presenter.onButtonClick(RoomButtonDef.Id.ADD_STORY_OVER_EXTERNAL_GALLERY);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // The grid position maps straight into folderImages because the current grid adapter
            // was built on that list.
            String path = folderImages.get(position).imagePath;

            LOGD(TAG, "Selected an image: " + path);

            // The extension is used only for the stats event; decoding goes through the file Uri.
            final String extension = MimeTypeMap.getFileExtensionFromUrl(path);
            Uri uri = Uri.fromFile(new File(path));

            Bitmap ourBitmap;
            final ContentResolver contentResolver = activity.getContentResolver();
            try {
                final ImageScaleConfig config = presenter.getConfig().getStoryConfig().getImageScaleConfig();
                // Decoding is bounded by the story image scale config's width and height. An
                // exception or a null bitmap ends the selection after the error is logged and
                // reported as a gallery error.
                ourBitmap = BitmapUtil.decodeUri(contentResolver, uri,
                        config.getScaleImageIntoWidth(), config.getScaleImageIntoHeight());
            } catch (Exception ex) {
                LOGE(TAG, "Can not load bitmap from: " + uri, ex);
                presenter.getStatsRegistrar().galleryError(internal, story, "error_while_load_bitmap");
                return;
            }

            if (ourBitmap == null) {
                LOGE(TAG, "Can not load bitmap from: " + uri + ", return null");
                presenter.getStatsRegistrar().galleryError(internal, story, "bitmap_empty");
                return;
            }
            // need to rotate back image that was loaded from internal gallery
            try (InputStream exifStream = contentResolver.openInputStream(uri)) {
                // A second stream is opened only to read the EXIF orientation tag, which defaults
                // to ORIENTATION_NORMAL when absent. A non-zero angle from exifToDegrees produces
                // a rotated copy, so a 90 degree angle turns a 400x300 bitmap into 300x400.
                int rotateAngle = BitmapUtil.exifToDegrees(new ExifInterface(exifStream)
                        .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
                Matrix matrix = new Matrix();
                if (rotateAngle != 0) {
                    matrix.preRotate(rotateAngle);
                    ourBitmap = Bitmap.createBitmap(ourBitmap, 0, 0, ourBitmap.getWidth(), ourBitmap.getHeight(), matrix, true);
                }
            } catch (Throwable ex) {
                // A rotation failure is logged and reported but does not stop the selection: the
                // unrotated bitmap is still sent on.
                LOGE(TAG, "Can not rotate bitmap", ex);
                presenter.getStatsRegistrar().galleryError(internal, story, "error_while_rotate_bitmap");
            }

            // Orientation is judged after rotation, so the rotated 300x400 example counts as
            // portrait. Equal sides count as square.
            final BusinessAnalyticsTracker.GalleryItemOrientation orientation =
                    ourBitmap.getHeight() == ourBitmap.getWidth() ?
                            BusinessAnalyticsTracker.GalleryItemOrientation.square :
                            (ourBitmap.getHeight() < ourBitmap.getWidth() ?
                                    BusinessAnalyticsTracker.GalleryItemOrientation.landscape :
                                    BusinessAnalyticsTracker.GalleryItemOrientation.portrait);

            presenter.getStatsRegistrar().selectGalleryItem(internal, story, extension, orientation);
            presenter.handleSelectedAddStoreImage(gallery, ourBitmap);
        });
        decorator.setOnClickListener(view -> {
            //consume click
        });
    }

    @OnClick(R.id.viewGalleryCancel)
    void viewGalleryCancel() {
        presenter.onButtonClick(RoomButtonDef.Id.VIEW_GALLERY_CANCEL);
    }

    @Override
    public void setVisible(boolean visible) {
        if (activity == null) {
            return;
        }
        if (visible) {
            // The flag is set first so that a hide task still waiting out its delay sees it and
            // leaves the decorator visible.
            pageVisible = true;
            decorator.setVisibility(View.VISIBLE);
            // findImages runs the MediaStore query on the calling thread. Only after it returns is
            // the 1000 ms fade-in handed to runOnUiThread.
            findImages();
            runOnUiThread(() -> visibilityController.setVisible(true, true, 1000));
        } else if (pageVisible) {
            pageVisible = false;
            visibilityController.setVisible(false, false);
            // The decorator keeps blocking touches for 500 ms after the hide, then is removed on
            // the UI thread unless the page was shown again meanwhile.
            new Thread(() -> {
                try {
                    Thread.sleep(500);
                    runOnUiThread(() -> {
                        if (!pageVisible) {
                            decorator.setVisibility(View.GONE);
                        }
                    });
                } catch (Throwable ignore) {
                    // Any failure here, including an interrupted sleep, is sent to Crashlytics,
                    // and in that case the decorator stays visible.
                    FirebaseCrashlytics.getInstance().recordException(ignore);
                }
            }).start();
        }
    }

    private void findImages() {
        allImages.clear();
        allFolders.clear();
        Set<String> allFoldersSet = new HashSet<>();
        // Only the file path (DATA) and bucket display name are read, ordered by DATE_TAKEN
        // descending. Rows where either value is null are skipped, and the set drops duplicate
        // bucket names.
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME}, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC")) {
            int photoPath = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int bucketName = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            while (cursor.moveToNext()) {
                String photoPathStr = cursor.getString(photoPath);
                String bucketNameStr = cursor.getString(bucketName);
                if (photoPathStr != null && bucketNameStr != null) {
                    allImages.add(new ImageModel(bucketNameStr, photoPathStr));
                    allFoldersSet.add(bucketNameStr);
                }
            }
        }
        allFolders.addAll(allFoldersSet);
        // The sort uses plain String.compareTo, so uppercase sorts before lowercase; for example
        // "Zed" comes before "alpha". The two labels are added after sorting so they stay at the
        // ends.
        Collections.sort(allFolders, String::compareTo);
        allFolders.addFirst(activity.getString(R.string.gallery_folder_all_images));
        allFolders.addLast(activity.getString(R.string.gallery_folder_other));


        // The adapter shares the allFolders list that the spinner listener indexes by position.
        ArrayAdapter<String> foldersAdapter = new ArrayAdapter<String>(activity,
                R.layout.gallery_spinner_item, allFolders);
        directorySpinner.setAdapter(foldersAdapter);
    }

    /**
     * A null selectedFolder copies all images. Otherwise only images whose bucket name equals it
     * exactly are kept, still in newest-first order.
     */
    private void setupGridView(String selectedFolder) {
        LOGD(TAG, "Setup grid view for folder: " + selectedFolder);
        folderImages.clear();
        if (selectedFolder == null) {
            folderImages.addAll(allImages);
        } else {
            for (ImageModel model : allImages) {
                if (selectedFolder.equals(model.folder)) {
                    folderImages.add(model);
                }
            }
        }
        // The column width comes from the root's current width, so it is 0 if the root has not
        // been laid out yet; a width of 1080 gives 1080 / 4 = 270.
        int gridWidth = root.getWidth();
        int imageWidth = gridWidth / NUM_GRID_COLUMNS;
        gridView.setColumnWidth(imageWidth);

        // A new adapter is made on each folder selection, over the shared folderImages list.
        GridImageAdapter adapter = new GridImageAdapter(activity, folderImages);
        gridView.setAdapter(adapter);
    }

    /**
     * One MediaStore row: its bucket name and file path.
     */
    private class ImageModel {
        final String folder;
        final String imagePath;

        ImageModel(String folder, String imagePath) {
            this.folder = folder;
            this.imagePath = imagePath;
        }
    }

    /**
     * Grid adapter whose imgURLs is the same list that was passed to the superclass.
     */
    private class GridImageAdapter extends ArrayAdapter<ImageModel> {
        private LayoutInflater mInflater;
        private List<ImageModel> imgURLs;

        private GridImageAdapter(Context context, List<ImageModel> objects) {
            super(context, R.layout.grid_imageview, objects);
            this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.imgURLs = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SquareImageView imageView;
            // A new cell stores its SquareImageView in the view tag, so a recycled cell gets the
            // view back without calling findViewById again.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.grid_imageview, parent, false);
                imageView = convertView.findViewById(R.id.gridImageView);
                convertView.setTag(imageView);
            } else {
                imageView = (SquareImageView) convertView.getTag();
            }

            String path = imgURLs.get(position).imagePath;

            // Glide loads straight from the file path with its disk cache turned off.
            Glide.with(getContext())
                    .load(path)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(imageView);
            return convertView;
        }
    }
}
