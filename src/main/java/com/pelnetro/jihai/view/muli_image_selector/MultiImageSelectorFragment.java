/*
 * Shows a three-column grid of device images, newest first, optionally led by a camera cell, and
 * reports picks to the host activity through Callback. Settings are read from the fragment
 * arguments each time the view is created, and the image list is reloaded from the media store at
 * the same point. In multi mode a tap toggles a path in selectedPaths, up to maxSelectCount, and
 * selected cells are drawn half transparent. In single mode a tap reports the path at once. The
 * camera cell starts a capture that writes to photoFile, which survives state saving so a later
 * result still finds its file.
 */
package com.pelnetro.jihai.view.muli_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.image.ImageLoadHelper;
import com.pelnetro.jihai.utils.ScreenUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片选择网格：首格为拍照（可选），其余为相册中的图片
 */
public class MultiImageSelectorFragment extends Fragment {

    /**
     * Implemented by the host activity; onAttach casts the activity to this type, so an activity
     * without it fails when the fragment attaches.
     */
    public interface Callback {
        void onSingleImageSelected(String path);

        void onImageChecked(String path);

        void onImageUnchecked(String path);

        void onCameraPhotoTaken(File photoFile);
    }

    private static final int REQUEST_CAMERA = 100;

    private Callback callback;
    private boolean showCamera;
    private int maxSelectCount;
    private boolean multiMode;
    private final ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Starts empty and is replaced by a new list built from default_list when that is given, so
     * toggling works on the fragment's own list.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Target file of the pending capture; onSaveInstanceState and onCreate carry it across
     * recreation so onActivityResult can still report or delete it.
     */
    private File photoFile;
    private BaseAdapter adapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callback = (Callback) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photoFile = (File) savedInstanceState.getSerializable("photo_file");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("photo_file", photoFile);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Arguments must be set. When keys are absent, the camera cell is shown, up to 9 picks are
        // allowed and multi mode is used.
        showCamera = args.getBoolean("show_camera", true);
        maxSelectCount = args.getInt("max_select_count", 9);
        // Mode 1 means multi-select; any other value gives single-select.
        multiMode = args.getInt("select_count_mode", 1) == 1;
        if (args.getStringArrayList("default_list") != null) {
            selectedPaths = new ArrayList<>(args.getStringArrayList("default_list"));
        }
        // Cleared first because the field outlives the view, so without this a recreated view
        // would list every image twice.
        imagePaths.clear();
        loadImagePaths();

        // Square cells, three per row, each a third of the screen's short side.
        final int cellSize = ScreenUtils.getShortSide() / 3;
        GridView gridView = new GridView(getActivity());
        gridView.setNumColumns(3);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return imagePaths.size() + (showCamera ? 1 : 0);
            }

            @Override
            public String getItem(int position) {
                // With the camera cell, position 0 maps to null (the camera) and position n maps
                // to image n - 1; for example, position 3 shows imagePaths index 2. Without the
                // camera cell, positions map directly.
                return showCamera ? (position == 0 ? null : imagePaths.get(position - 1)) : imagePaths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are always ImageViews created below, so this cast holds.
                ImageView imageView = (ImageView) convertView;
                if (imageView == null) {
                    imageView = new ImageView(parent.getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                }
                String path = getItem(position);
                if (path == null) {
                    imageView.setImageResource(R.drawable.add);
                    // Alpha is reset because a recycled cell may still carry the half-transparent
                    // look of a selected image.
                    imageView.setAlpha(1f);
                } else {
                    ImageLoadHelper.loadFile(imageView, new File(path), R.drawable.default_img, cellSize, cellSize);
                    // 已选中的图片半透明显示
                    imageView.setAlpha(selectedPaths.contains(path) ? 0.5f : 1f);
                }
                return imageView;
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = (String) adapter.getItem(position);
                // A null item marks the camera cell.
                if (path == null) {
                    openCamera();
                } else if (!multiMode) {
                    callback.onSingleImageSelected(path);
                } else if (selectedPaths.contains(path)) {
                    selectedPaths.remove(path);
                    callback.onImageUnchecked(path);
                    // Redraws so the cell's transparency follows its new state.
                    adapter.notifyDataSetChanged();
                } else if (selectedPaths.size() >= maxSelectCount) {
                    Toast.makeText(getActivity(), "最多选择" + maxSelectCount + "张图片", Toast.LENGTH_SHORT).show();
                } else {
                    selectedPaths.add(path);
                    callback.onImageChecked(path);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Runs only on first creation, so a restored fragment does not launch the camera again.
        if (savedInstanceState == null && args.getBoolean("open_camera", false)) {
            openCamera();
        }
        return gridView;
    }

    /**
     * 相册中的图片，最新的在前
     */
    private void loadImagePaths() {
        // Reads only the file path column, sorted by date added with the newest first; a null
        // cursor leaves the list empty.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                imagePaths.add(cursor.getString(0));
            }
            cursor.close();
        }
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Stops with a toast when no app handles image capture, leaving photoFile unchanged.
        if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
            Toast.makeText(getActivity(), "没有可用的相机", Toast.LENGTH_SHORT).show();
            return;
        }
        // A timestamped name in the external cache directory gives each capture its own file, and
        // EXTRA_OUTPUT tells the camera app to write the image there.
        photoFile = new File(getActivity().getExternalCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                callback.onCameraPhotoTaken(photoFile);
            } else if (photoFile != null && photoFile.exists()) {
                photoFile.delete();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
