/*
 * Gathers folders on external storage that directly contain image files into the constructor's
 * list, running on the calling thread. execute starts listf at the storage root. listf adds the
 * camera folder and the root when each holds an image, then passes each subdirectory that survives
 * its name filters to listfAll, which repeats the same test and recursion. Every failure is
 * swallowed, so a partly filled or empty list is the only outcome the caller sees.
 */
package memory.image.not.async;

import android.os.Environment;

import java.io.File;
import java.util.LinkedList;

public class NotAsyncSearchPhotoFolders {
    private LinkedList<File> folders;

    public NotAsyncSearchPhotoFolders(LinkedList<File> folders){
        this.folders = folders;
    }

    public void execute(){
        String root = null;
        // With storage unmounted, root is null and the File constructor in listf throws, which the
        // catch below turns into an unchanged list.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            root = Environment.getExternalStorageDirectory().toString();
        }
        try{
            listf(root, this.folders);
        }catch(Exception e){
        }
    }


    public void listf(String directoryName, LinkedList<File> files) {
        File directory = new File(directoryName);

        // get all the files from a directory
        File[] fList = directory.listFiles();

        try {
            //All the way to start just search the camera folder
            File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "DCIM/Camera");
            if(!folder.exists()) {
                //other way to find the camera folder
                for(File subfolder : new File(Environment.getExternalStorageDirectory() + File.separator + "DCIM").listFiles()){
                    if(subfolder.getAbsolutePath().contains("100")){
                        folder = subfolder;
                        break;
                    }

                }
            }
            // The camera folder counts when any entry's path contains png, jpg or jpeg in any
            // case. It is added before the root's own entries are checked.
            for(File f : folder.listFiles()){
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
                // found limits each directory to one entry in the list. After it is set,
                // non-directory entries skip both branches, and subdirectories are still walked.
                if (!found & file.isFile()) {
                    if(file.toString().toLowerCase().contains("png") | file.toString().toLowerCase().contains("jpg") | file.toString().toLowerCase().contains("jpeg")) {
                        files.add(directory);
                        found = true;
                        // The size test runs only after an add, and return exits just this call,
                        // so the list can pass 61 entries as outer calls continue.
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
                    // All six tests match anywhere in the full path. Excluding Camera, CAMERA and
                    // 100 keeps the camera folders handled above from being listed twice.
                    to_pass = to_pass & !file.toString().contains("100");

                    if(to_pass) {
                        String[] dirs = file.toString().split("/");
                        // Subdirectories whose last name segment is only digits are not searched.
                        if (!(dirs[dirs.length - 1]).matches("[0-9]+")) {
                            listfAll(file.getAbsolutePath(), files);
                        }
                    }
                }
            }catch(Exception e){}
        }
    }

    /**
     * Recursive worker for listf: it adds directoryName once, when an image file is found in it,
     * and descends into filtered subdirectories. A null fList from an unreadable directory throws
     * in the for-each, and the caller's try absorbs it.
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
