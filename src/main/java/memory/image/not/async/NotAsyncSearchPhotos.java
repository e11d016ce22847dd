/*
 * Appends up to 250 files from one folder whose paths contain png, jpg or jpeg to the
 * constructor's list, on the calling thread and in the order listFiles returns them. A null list
 * or an unreadable folder throws inside listf, and execute swallows the exception.
 */
package memory.image.not.async;

import java.io.File;
import java.util.LinkedList;

public class NotAsyncSearchPhotos {
    private LinkedList<File> photos;
    private String folder;

    public NotAsyncSearchPhotos(LinkedList<File> photos, String folder){
        this.photos = photos;
        this.folder = folder;
    }

    public void execute(){
        try{
            listf(this.folder,this.photos);
        }catch(Exception e){
        }
    }

    public void listf(String directoryName, LinkedList<File> files) {
        File directory = new File(directoryName);

        // get all the files from a directory
        File[] fList = directory.listFiles();

        for (File file : fList) {
           if (file.isFile() && file.toString().toLowerCase().contains("png") | file.toString().toLowerCase().contains("jpg") | file.toString().toLowerCase().contains("jpeg")) {
               files.add(file);
               if(files.size()>=250){
                   return;
               }
           }
        }
    }
}
