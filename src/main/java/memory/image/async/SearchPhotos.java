/*
 * Collects up to 500 image files from one folder, off the UI thread, into the list given to the
 * constructor, in sorted order. doInBackground skips the scan when the list is null. listf lists
 * the folder, reorders the entries with sort, and appends each file whose path contains png, jpg
 * or jpeg.
 */
package memory.image.async;

import android.os.AsyncTask;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;

public class SearchPhotos extends AsyncTask<Void, Void, Void> {
    private LinkedList<File> photos;
    private String folder;

    public SearchPhotos(LinkedList<File> photos, String folder){
        this.photos = photos;
        this.folder = folder;
    }

    @Override
    protected void onPreExecute(){}

    @Override
    protected Void doInBackground(Void ... unused){
        try{
            if(this.photos!=null) {
                listf(this.folder,this.photos);
            }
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

        sort(fList);

        for (File file : fList) {
           // The | operator binds tighter than &&, so this reads isFile() && (png | jpg | jpeg).
           if (file.isFile() && file.toString().toLowerCase().contains("png") | file.toString().toLowerCase().contains("jpg") | file.toString().toLowerCase().contains("jpeg")) {
               files.add(file);
               if(files.size()>=500){
                   return;
               }
           }
        }
    }

    private void sort(File[] fList){
        Pair[] pairs = new Pair[fList.length];

        for(int i=0; i<fList.length;i++){
            pairs[i] = new Pair(fList[i]);
        }

        // Arrays.sort orders the Pair objects by their natural ordering, and the loop below writes
        // that order back into fList in place.
        Arrays.sort(pairs);

        for(int i=0; i<fList.length;i++){
            fList[i] = pairs[i].f;
        }
    }
}
