package com.prinotro.www.bean;

/**
 * A fence as /user/get_fence lists it. It is a DianZiWeiLanEntity, so the fence editors take it as one:
 * fname and fradius are its name and radius; flag 0 reminds on entering, 1 on leaving.
 */
public class FenceListEntity extends DianZiWeiLanEntity {

	/**
	 * This class is Serializable through DianZiWeiLanEntity, so it keeps its own fixed
	 * serialVersionUID.
	 */
	private static final long serialVersionUID = -829416311208652736L;
	private int fenceId = 0;
	private int flag = 0;

	public int getFenceId() {
		return fenceId;
	}

	public void setFenceId(int fenceId) {
		this.fenceId = fenceId;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	/**
	 * fname and fradius hold no fields of their own. Setting either writes the inherited name or
	 * radius, which the fence editors read.
	 */
	public String getFname() {
		return getName();
	}

	public void setFname(String fname) {
		setName(fname);
	}

	public int getFradius() {
		return getRadius();
	}

	public void setFradius(int fradius) {
		setRadius(fradius);
	}
}
