/*
 * Runs a two-level picker grid: onCreate wires the views and loads the list of folders, and a
 * tapped cell either opens that folder or toggles the image, depending on currentAlbum. Each load
 * clears the grid, runs a MediaStore query on a new thread, and hands the result to the UI thread,
 * where a generation counter drops results from loads that a newer load has replaced. The selected
 * map is kept while the user moves between folders, and queryImages marks images already in it, so
 * picks from several folders build up together. Back on an image grid returns to the folder list;
 * back on the folder list cancels the picker.
 */
package tallatra.com.medc_10.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import tallatra.com.R;
import tallatra.com.medc_10.adapters.CustomAlbumSelectAdapter;
import tallatra.com.medc_10.adapters.CustomGenericAdapter;
import tallatra.com.medc_10.adapters.CustomImageSelectAdapter;
import tallatra.com.medc_10.helpers.Constants1;
import tallatra.com.medc_10.models.Album;
import tallatra.com.medc_10.models.Image1;

/**
 * Gallery picker: lists the image folders of the device, then the images of the chosen folder.
 * Up to Constants1.DEFAULT_LIMIT images can be picked; Done returns them as the
 * ArrayList<Image1> extra "images" with RESULT_OK.
 */
public class AlbumSelectActivity extends AppCompatActivity {

    /**
     * Grid columns for the folder level and the image level; showGrid also uses them to work out
     * the cell size.
     */
    private static final int ALBUM_COLUMNS = 2;
    private static final int IMAGE_COLUMNS = 3;

    private Toolbar toolbar;
    private GridView gridView;
    private ProgressBar progressBar;
    private TextView emptyText;

    private final ArrayList<Album> albums = new ArrayList<>();
    private final ArrayList<Image1> images = new ArrayList<>();
    // Picked images across all folders, by path, in the order they were picked
    private final LinkedHashMap<String, Image1> selected = new LinkedHashMap<>();
    /**
     * null while the folder list is shown, and the open folder's name otherwise; item clicks, Back
     * and the title all branch on it.
     */
    private String currentAlbum = null;
    /**
     * Bumped by every load; a background result is applied only if its captured value still
     * matches.
     */
    private int loadGeneration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_select);

        toolbar = (Toolbar) findViewById(R.id.album_select_toolbar);
        gridView = (GridView) findViewById(R.id.album_select_grid);
        progressBar = (ProgressBar) findViewById(R.id.album_select_progress);
        emptyText = (TextView) findViewById(R.id.album_select_empty);
        Button doneButton = (Button) findViewById(R.id.album_select_done);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendResult();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes albums because the folder-level adapter is built on that list.
                if (currentAlbum == null) {
                    loadImages(albums.get(position).name);
                } else {
                    toggleSelection(position);
                }
            }
        });

        // The first load happens here, so the folder list is what the picker shows on opening.
        loadAlbums();
    }

    private void loadAlbums() {
        currentAlbum = null;
        setTitle("Select an album");
        showLoading();
        // If the user opens folder A and quickly goes back, loadImages captures 2 and loadAlbums
        // captures 3; when A's images arrive, 2 differs from 3 and they are dropped.
        final int generation = ++loadGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The ContentResolver query runs off the UI thread; only the posted Runnable
                // touches views and fields.
                final ArrayList<Album> found = queryAlbums();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The isFinishing check stops a late result from touching the views of an
                        // activity that is closing.
                        if (generation != loadGeneration || isFinishing()) {
                            return;
                        }
                        // The list is refilled in place on the UI thread; the new adapter wraps
                        // this same list object.
                        albums.clear();
                        albums.addAll(found);
                        CustomAlbumSelectAdapter adapter = new CustomAlbumSelectAdapter(AlbumSelectActivity.this, albums);
                        showGrid(adapter, ALBUM_COLUMNS, albums.isEmpty());
                    }
                });
            }
        }).start();
    }

    private void loadImages(final String albumName) {
        currentAlbum = albumName;
        updateImageTitle();
        showLoading();
        final int generation = ++loadGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<Image1> found = queryImages(albumName);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (generation != loadGeneration || isFinishing()) {
                            return;
                        }
                        images.clear();
                        images.addAll(found);
                        CustomImageSelectAdapter adapter = new CustomImageSelectAdapter(AlbumSelectActivity.this, images);
                        showGrid(adapter, IMAGE_COLUMNS, images.isEmpty());
                    }
                });
            }
        }).start();
    }

    // One album per folder name, newest image first; the newest image is the cover.
    private ArrayList<Album> queryAlbums() {
        ArrayList<Album> result = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            // Rows come newest first, so the first row met for each folder name is its newest
            // image, which becomes the cover.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor == null) {
                return result;
            }
            LinkedHashMap<String, String> covers = new LinkedHashMap<>();
            int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                String name = cursor.getString(nameColumn);
                String path = cursor.getString(pathColumn);
                // Only the first path per name is kept, and rows with a null name or path are
                // skipped; the LinkedHashMap orders folders by their newest image.
                if (name != null && path != null && !covers.containsKey(name)) {
                    covers.put(name, path);
                }
            }
            for (Map.Entry<String, String> entry : covers.entrySet()) {
                result.add(new Album(entry.getKey(), entry.getValue()));
            }
        } catch (RuntimeException e) {
            // No storage permission or no media provider: the picker shows the empty text.
        } finally {
            // Closing in finally releases the cursor on the normal path, on the early return and
            // after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private ArrayList<Image1> queryImages(String albumName) {
        ArrayList<Image1> result = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            // Matches on the folder's display name with a bound argument, so images from every
            // folder that shares that name appear together.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?", new String[]{albumName},
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor == null) {
                return result;
            }
            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
            int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                String path = cursor.getString(pathColumn);
                if (path == null) {
                    continue;
                }
                // The tick comes from the selected map by path, so images picked earlier show as
                // picked when their folder is opened again.
                result.add(new Image1(cursor.getLong(idColumn), cursor.getString(nameColumn), path,
                        selected.containsKey(path)));
            }
        } catch (RuntimeException e) {
            // Same as queryAlbums: an empty folder view.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private void toggleSelection(int position) {
        Image1 image = images.get(position);
        // Removing a pick is always allowed, even when the limit has been reached.
        if (image.isSelected) {
            image.isSelected = false;
            selected.remove(image.path);
        } else if (selected.size() >= Constants1.DEFAULT_LIMIT) {
            Toast.makeText(this, "You can select up to " + Constants1.DEFAULT_LIMIT + " images", Toast.LENGTH_SHORT).show();
            return;
        } else {
            image.isSelected = true;
            // Keyed by path, in pick order; an image that is picked again after being removed
            // moves to the end of the result.
            selected.put(image.path, image);
        }
        ((CustomImageSelectAdapter) gridView.getAdapter()).notifyDataSetChanged();
        // The title shows the running count, such as "Camera (2/4)".
        updateImageTitle();
    }

    private void updateImageTitle() {
        setTitle(currentAlbum + " (" + selected.size() + "/" + Constants1.DEFAULT_LIMIT + ")");
    }

    private void showLoading() {
        // Removing the adapter empties the grid while the spinner shows.
        gridView.setAdapter(null);
        progressBar.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
    }

    private void showGrid(CustomGenericAdapter<?> adapter, int columns, boolean empty) {
        progressBar.setVisibility(View.GONE);
        emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        // Cell side: the column width less the item padding and the grid spacing
        float density = getResources().getDisplayMetrics().density;
        int width = getResources().getDisplayMetrics().widthPixels;
        gridView.setNumColumns(columns);
        // With a 1080 px screen, density 3 and 3 columns, each cell is 360 − 18 = 342 px; the size
        // is set before setAdapter so the first cells are built at that size.
        adapter.setLayoutParams(width / columns - (int) (6 * density));
        gridView.setAdapter(adapter);
    }

    private void sendResult() {
        Intent intent = new Intent();
        // Returns the picked images across all folders in pick order; with nothing picked the list
        // is empty but the result is still RESULT_OK.
        intent.putParcelableArrayListExtra(Constants1.INTENT_EXTRA_IMAGES, new ArrayList<>(selected.values()));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through the same Back logic, so it also steps from an image
        // grid to the folder list.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // On an image grid, Back reloads the folder list instead of closing, and the selection is
        // kept.
        if (currentAlbum != null) {
            loadAlbums();
        } else {
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }
}
