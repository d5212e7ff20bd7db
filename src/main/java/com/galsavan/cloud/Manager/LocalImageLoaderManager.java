/*
 * Holds one process-wide list of file-selection items, set by callers and shared through a lazily
 * created singleton. Reading the list through the getter first clears every item's selection flag,
 * so each reader starts from an unselected state. The getter returns the same list object that was
 * passed to the setter.
 */
package com.galsavan.cloud.Manager;

import com.galsavan.cloud.entity.ItemEntityApplyFileSelect;

import java.util.Iterator;
import java.util.List;

/**
 * 本地图片缓存类
 */
public class LocalImageLoaderManager {

    List<ItemEntityApplyFileSelect> localImageList;

    /**
     * Returns null when no list has been set. The reset loop changes the shared items in place, so
     * every holder of the list sees the cleared flags.
     */
    public List<ItemEntityApplyFileSelect> getLocalImageList() {
        if(localImageList != null){
            Iterator<ItemEntityApplyFileSelect> local = localImageList.iterator();
            while(local.hasNext()){
                ItemEntityApplyFileSelect localImage = local.next();
                // 重置选中状态
                localImage.setIsSelect(false);
            }
        }
        return localImageList;
    }

    public void setLocalImageList(List<ItemEntityApplyFileSelect> localImageList) {
        this.localImageList = localImageList;
    }

    //本地缓存单例模式
    private static LocalImageLoaderManager localImageLoaderManager;
    public static LocalImageLoaderManager getInstance() {
        if (localImageLoaderManager == null) {
            synchronized (LocalImageLoaderManager.class) {
                if (localImageLoaderManager == null) {
                    localImageLoaderManager = new LocalImageLoaderManager();
                }
            }
        }
        return localImageLoaderManager;
    }

    private LocalImageLoaderManager() {
    }
}
