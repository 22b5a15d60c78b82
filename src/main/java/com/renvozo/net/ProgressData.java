/*
 * Mutable progress snapshot: total and completed byte counts plus a lifecycle state, which
 * defaults to UNSTART. update overwrites all three at once. toString builds "name=value" pairs
 * from the declared fields by reflection and returns null if that reflection fails.
 */
package com.renvozo.net;

import java.lang.reflect.Field;

public class ProgressData {
    public DownloadState state = DownloadState.UNSTART;
    public long totalSize = 0;
    public long completedSize = 0;
    public ProgressData(long totalSize,long completedSize,DownloadState downloadState){
        this.totalSize = totalSize;
        this.completedSize = completedSize;
        this.state = downloadState;
    }
    public ProgressData(DownloadState downloadstate){
        this.state = downloadstate;
    }
    public void update(long totalSize,long completedSize,DownloadState downloadState){
        this.totalSize = totalSize;
        this.completedSize = completedSize;
        this.state = downloadState;
    }
    public String toString(){
        StringBuilder sb = new StringBuilder();
        try {
            Class cls = this.getClass();
            // getDeclaredFields gives no fixed order, so the field order in the text can vary.
            for (Field f : cls.getDeclaredFields()) {
                sb.append(f.getName()+"="+f.get(this)+"  ");
            }
            return sb.toString();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    public enum DownloadState {
        UNSTART,
        START,
        TRANSFERRING,
        INTERRUPT,
        FAILURE,
        SUCCESS
    }
}
