/*
 * Collects folders on external storage that directly hold image files, off the UI thread, and
 * appends them to the list passed to the constructor. doInBackground runs listf from the storage
 * root. listf adds the camera folder if it holds an image, then the root itself, and hands each
 * subdirectory that passes its name filters to listfAll, which applies the same rules recursively.
 * onPostExecute does nothing, so the task signals no completion of its own.
 */
package memory.image.async;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.util.LinkedList;

public class SearchPhotoFolders extends AsyncTask<Void, Void, Void> {
    private LinkedList<File> folders;

    public SearchPhotoFolders(LinkedList<File> folders){
        this.folders = folders;
    }

    @Override
    protected void onPreExecute(){}

    @Override
    protected Void doInBackground(Void ... unused){
        String root = null;
        // If storage is not mounted, root stays null, new File(null) in listf throws, and the
        // catch below leaves the list as it was.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            root = Environment.getExternalStorageDirectory().toString();
        }
        try{
            listf(root, this.folders);
        }catch(Exception e){
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void unused)
    {
    }


    public void listf(String directoryName, LinkedList<File> files) {
        File directory = new File(directoryName);

        // get all the files from a directory
        File[] fList = directory.listFiles();

        try {
            //All the way to start just search the camera folder
            File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "DCIM/Camera");
            // Without DCIM/Camera, the first DCIM entry whose path contains "100" is used. If none
            // matches, folder's listFiles returns null and the catch skips this step.
            if(!folder.exists()) {
                //other way to find the camera folder
                for(File subfolder : new File(Environment.getExternalStorageDirectory() + File.separator + "DCIM").listFiles()){
                    if(subfolder.getAbsolutePath().contains("100")){
                        folder = subfolder;
                        break;
                    }

                }
            }
            for(File f : folder.listFiles()){
                // Matching is a substring test, in any case, anywhere in the path, not an
                // extension check.
                if(f.toString().toLowerCase().contains("png") | f.toString().toLowerCase().contains("jpg") | f.toString().toLowerCase().contains("jpeg")) {
                    files.add(folder);
                    break;
                }
            }
        }catch (Exception ex){}

        boolean found = false;

        //Now search all other folders of photos
        for (File file : fList) {
            try {
                // The & operator evaluates both sides. Once found is set, files fall to the else
                // branch, fail isDirectory and are ignored, while subdirectories are still
                // searched.
                if (!found & file.isFile()) {
                    if(file.toString().toLowerCase().contains("png") | file.toString().toLowerCase().contains("jpg") | file.toString().toLowerCase().contains("jpeg")) {
                        files.add(directory);
                        found = true;
                        // This return leaves only the current call, and the size is checked only
                        // right after an add, so outer calls keep scanning and adding.
                        if(files.size()>60){
                            return;
                        }
                    }
                } else if (file.isDirectory()) {
                    boolean to_pass = true;

                    // These are substring tests on the full path, so .../Pictures/Camera_Roll or
                    // .../temperature is skipped. The Camera and 100 tests also keep the camera
                    // folders found above from being listed again.
                    to_pass = to_pass & !file.toString().contains("thumbnails");
                    to_pass = to_pass & !file.toString().contains("cache");
                    to_pass = to_pass & !file.toString().contains("temp");
                    to_pass = to_pass & !file.toString().contains("CAMERA");
                    to_pass = to_pass & !file.toString().contains("Camera");
                    to_pass = to_pass & !file.toString().contains("100");

                    if(to_pass) {
                        String[] dirs = file.toString().split("/");
                        // A directory whose last segment is all digits, such as .../Pictures/42,
                        // is not searched.
                        if (!(dirs[dirs.length - 1]).matches("[0-9]+")) {
                            listfAll(file.getAbsolutePath(), files);
                        }
                    }
                }
            }catch(Exception e){}
        }
    }

    /**
     * Same walk as listf without the camera step. A null fList from an unreadable directory throws
     * in the for-each, and the caller's per-entry try absorbs it.
     */
    public void listfAll(String directoryName, LinkedList<File> files) {
        File directory = new File(directoryName);

        // get all the files from a directory
        File[] fList = directory.listFiles();
        boolean found = false;

        for (File file : fList) {
            try {
                if (!found & file.isFile()) {
                    if(file.toString().toLowerCase().contains("png") | file.toString().toLowerCase().contains("jpg") | file.toString().toLowerCase().contains("jpeg")) {
                        files.add(directory);
                        found = true;
                        if(files.size()>60){
                            return;
                        }
                    }
                } else if (file.isDirectory()) {
                    boolean to_pass = true;

                    to_pass = to_pass & !file.toString().contains("thumbnails");
                    to_pass = to_pass & !file.toString().contains("cache");
                    to_pass = to_pass & !file.toString().contains("temp");
                    to_pass = to_pass & !file.toString().contains("CAMERA");
                    to_pass = to_pass & !file.toString().contains("Camera");
                    to_pass = to_pass & !file.toString().contains("100");

                    if(to_pass) {
                        String[] dirs = file.toString().split("/");
                        if (!(dirs[dirs.length - 1]).matches("[0-9]+")) {
                            listfAll(file.getAbsolutePath(), files);
                        }
                    }
                }
            }catch(Exception e){}
        }
    }
}
