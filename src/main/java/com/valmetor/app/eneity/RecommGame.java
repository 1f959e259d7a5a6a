/*
 * Holds one recommended game (numeric id, name, icon, size, download address, category and package
 * name) and lets Android pass it between components as a Parcelable. writeToParcel and the Parcel
 * constructor form a pair that must write and read the same seven fields in the same order.
 * CREATOR is the hook Android calls to rebuild an instance from a Parcel.
 */
package com.valmetor.app.eneity;

import android.os.Parcel;
import android.os.Parcelable;

public class RecommGame extends BaseBean implements Parcelable{

	private static final long serialVersionUID = -6332593451105895312L;

	public RecommGame() {
	}

	/**
	 * Returns a fresh instance with every field at its default: id 0 and all strings null.
	 */
	public static RecommGame parse(){
		return new RecommGame();
	}
	
	private int id;
	private String name;
	private String icon;
	private String size;
	private String downurl;
	private String category;
	private String packagename;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public String getDownurl() {
		return downurl;
	}
	public void setDownurl(String downurl) {
		this.downurl = downurl;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getPackagename() {
		return packagename;
	}
	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public static final Parcelable.Creator<RecommGame> CREATOR = new Parcelable.Creator<RecommGame>() {  
        public RecommGame createFromParcel(Parcel in) {  
            return new RecommGame(in);  
        }  
  
        public RecommGame[] newArray(int size) {  
            throw new UnsupportedOperationException();  
        }  
    };  
  
    /**
     * Reads fields in exactly the order writeToParcel writes them: the int id first, then six
     * strings. Adding, removing or reordering a field on one side without the other shifts every
     * later value, so that, for example, name would receive icon.
     */
    public RecommGame(Parcel in) {  
        this.id = in.readInt();  
        this.name = in.readString(); 
        this.icon = in.readString();
        this.size = in.readString();  
        this.downurl = in.readString(); 
        this.category = in.readString();  
        this.packagename = in.readString(); 
    }  
  
    @Override  
    public int describeContents() {  
        // No file descriptors are written, so no special content flags are reported.
        return 0;  
    }  
  
    @Override  
    public void writeToParcel(Parcel out, int flags) {  
        // The order of these writes is the contract the Parcel constructor reads back.
        out.writeInt(id);  
        out.writeString(name);  
        out.writeString(icon); 
        out.writeString(size); 
        out.writeString(downurl); 
        out.writeString(category); 
        out.writeString(packagename); 
    } 
	
}
