package com.garsano.xmfczc.general.widget.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garsano.xmfczc.R;
import com.garsano.xmfczc.general.marco.ApiConfig;
import com.garsano.xmfczc.general.utils.AsyncImageLoader;
import com.garsano.xmfczc.general.utils.CommonUtils;
import com.garsano.xmfczc.general.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:GridView适配器-相册
 * 
 */
public class MemorabiliaEditAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private boolean shape;
    public boolean isShape() {
		return shape;
	}

	public void setShape(boolean shape) {
		this.shape = shape;
	}

    /**
     * Stored by setSelectedPosition and returned by etSelectedPosition only; getView never reads
     * it.
     */
    private int selectedPosition = -1;
    private boolean isCanEdit = true;
    /**
     * Starts empty for the constructors that take no list, so the grid begins as a single add cell
     * when allPhotoNum is above zero.
     */
    private List<String> tempSelectBitmap = new ArrayList<String>();
    private Context context;
    /**
     * 最多可选作品图片数量
     */
    private int allPhotoNum;
    
    int flag=0;
    /**
     * 0：使用 image 显示图片，非0：使用 img_grida_detail 显示图片
     */
    int aboutImage=0;
    /**
     * Reassigned on every getView call to the holder of the cell being bound, so it carries no
     * state between calls.
     */
    ViewHolder holder = null;
    
    public MemorabiliaEditAdapter(Context context,boolean isCanEdit,int allPhotoNum) {
        this.inflater = LayoutInflater.from(context);
        this.isCanEdit=isCanEdit;
        this.context=context;
        this.allPhotoNum=allPhotoNum;
    }
    
    public MemorabiliaEditAdapter(Context context,boolean isCanEdit,int allPhotoNum,int aboutImage) {
        this.inflater = LayoutInflater.from(context);
        this.isCanEdit=isCanEdit;
        this.context=context;
        this.allPhotoNum=allPhotoNum;
        this.aboutImage=aboutImage;
    }

    /**
     * The given list is kept by reference, not copied; getView writes converted URLs back into it.
     */
    public MemorabiliaEditAdapter(Context context,boolean isCanEdit,List<String> tempSelectBitmap,int allPhotoNum) {
        this.inflater = LayoutInflater.from(context);
        this.tempSelectBitmap=tempSelectBitmap;
        this.isCanEdit=isCanEdit;
        this.context=context;
        this.allPhotoNum=allPhotoNum;
    }
    
    public MemorabiliaEditAdapter(Context context,boolean isCanEdit,List<String> tempSelectBitmap,int allPhotoNum,int aboutImage) {
        this.inflater = LayoutInflater.from(context);
        this.tempSelectBitmap=tempSelectBitmap;
        this.isCanEdit=isCanEdit;
        this.context=context;
        this.allPhotoNum=allPhotoNum;
        this.aboutImage=aboutImage;
        
    }

    public int getCount() {
        // Adds one cell past the images for the add tile unless the list already holds exactly
        // allPhotoNum paths. Example: with a limit of 9, three paths give 4 cells and nine paths
        // give 9.
        return tempSelectBitmap.size()==allPhotoNum?allPhotoNum:(tempSelectBitmap.size() + 1);
    }

    public Object getItem(int arg0) {

        return null;
    }

    public long getItemId(int arg0) {

        return 0;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int etSelectedPosition() {
        return selectedPosition;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
            	convertView = inflater.inflate(R.layout.item_published_grida,parent,false);
            	holder = new ViewHolder();
            	holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
            	RelativeLayout.LayoutParams linearImage = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
            	// The plain image is a third of the screen width wide and two ninths of it high,
            	// so a 1080 px screen gives 360 by 240 px. Sizes are set only at inflation, and
            	// recycled cells keep them.
            	linearImage.width=ScreenUtils.getScreenWidth(context)*1/3;
            	linearImage.height=ScreenUtils.getScreenWidth(context)*2/9;
            	
            	holder.img_grida_detail = (ImageView) convertView.findViewById(R.id.img_grida_detail);
            	RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.img_grida_detail.getLayoutParams();
            	// The detail image is half of (screen width plus 39 dp) wide and a third of the
            	// screen width high.
            	linearParams.width=(ScreenUtils.getScreenWidth(context)+CommonUtils.convertDipToPx(context, 39))*1/2;
            	linearParams.height=ScreenUtils.getScreenWidth(context)*1/3;
            	
                convertView.setTag(holder);
            } else {
            	holder = (ViewHolder) convertView.getTag();
            }
            
            // Visibility is reset on every bind because a recycled cell may still carry the state
            // set by the add-cell branch below.
            if(aboutImage!=0){
            	holder.image.setVisibility(View.GONE);
            	holder.img_grida_detail.setVisibility(View.VISIBLE);
            }else{
            	holder.image.setVisibility(View.VISIBLE);
            	holder.img_grida_detail.setVisibility(View.GONE);
            }

            // The index just past the last path is the add tile.
            if (position ==tempSelectBitmap.size()) {
            	
            	if(isCanEdit){
            		if(aboutImage!=0){
            			holder.img_grida_detail.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_img_choose));
            		}else{
            			holder.image.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_image_houseadd));
            		}
            	// When the add tile sits at index allPhotoNum, the other ImageView is made visible
            	// instead, and it keeps whatever drawable it last had.
            	if(position==allPhotoNum){
            		if(aboutImage!=0){
            			holder.img_grida_detail.setVisibility(View.GONE);
            			holder.image.setVisibility(View.VISIBLE);
            		}else{
            			holder.img_grida_detail.setVisibility(View.VISIBLE);
            			holder.image.setVisibility(View.GONE);
            		}
            	}
            	}else{
            		// Without edit rights the add tile gets no add icon; it shows the ImageView
            		// that aboutImage would otherwise hide.
            		if(aboutImage!=0){
            			holder.img_grida_detail.setVisibility(View.GONE);
            			holder.image.setVisibility(View.VISIBLE);
            		}else{
            			holder.img_grida_detail.setVisibility(View.VISIBLE);
            			holder.image.setVisibility(View.GONE);
            		}
            	}
            	
            } else {
            	System.out.println("posi-------"+position+"---dd---"+tempSelectBitmap.get(position));
            	if(!tempSelectBitmap.get(position).startsWith("sdcard://")){
            		String str=ApiConfig.getImageUrl(tempSelectBitmap.get(position), 1);
    		    	 tempSelectBitmap.set(position, str);
    		    }
            	if(aboutImage!=0){
            		AsyncImageLoader.setAsynUploadImages(holder.img_grida_detail,tempSelectBitmap.get(position));
            	}else{
            		AsyncImageLoader.setAsynUploadImages(holder.image,tempSelectBitmap.get(position));
            	}
            }
        return convertView;
    }

    /**
     * The adapter does not call notifyDataSetChanged itself, so callers must call it for the grid
     * to redraw.
     */
    public void setTempSelectBitmap(List<String> reGridList) {
    	tempSelectBitmap=reGridList;
    }

	public List<String> getTempSelectBitmap() {
		return tempSelectBitmap;
	}

    public class ViewHolder {
        public ImageView image,img_grida_detail;
    }
    

}
