// Stand-in for the FileBrowser activity of the com.aditya.filebrowser library, which is not served here. A small
// working browser: it lists the folder given by the "dirPath" extra, enters a tapped folder and opens a tapped file
// with a viewer through FileBrowseProvider (authority <package>.fileProvider).
package com.aditya.filebrowser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.Arrays;

public class FileBrowser extends Activity {

    private ListView listView;
    private File[] files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        setContentView(listView);
        listView.setOnItemClickListener((parent, view, position, id) -> open(files[position]));
        show(new File(getIntent().getStringExtra("dirPath")));
    }

    private void show(File dir) {
        setTitle(dir.getName());
        File[] list = dir.listFiles();
        files = list == null ? new File[0] : list;
        Arrays.sort(files);
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            names[i] = files[i].getName();
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    private void open(File file) {
        if (file.isDirectory()) {
            show(file);
            return;
        }
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file);
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No app can open " + file.getName(), Toast.LENGTH_SHORT).show();
        }
    }
}
