/*
 * Declares platform operations: save and update return the PlatformEntity, delete is void, and the
 * reads fetch one platform, its group id, a combined platform-and-group view, or lists by group id
 * or across all groups.
 */
package cc.mirifen.authority.iservice;

import cc.mirifen.authority.entity.PlatformAndGroupVo;
import cc.mirifen.authority.entity.PlatformEntity;

import com.github.pagehelper.PageInfo;

import java.util.List;

public interface PlatformInterface {
	public PlatformEntity savePlatForm(PlatformEntity entity);
	
	public PlatformEntity updatePlatForm(PlatformEntity entity);
	
	public void deletePlatForm(int id);
	
	public PlatformEntity getPlatForm(int id);
	
	public int getPlatFormGroupId(int id);
	
	public PlatformAndGroupVo getPlatFormAndGroup(int id);
	
	/**
	 * Overload that adds a uid string to the platform id lookup.
	 */
	public PlatformAndGroupVo getPlatFormAndGroup(int id, String uid);
	
	public List<PlatformEntity> getValidPlatFormList(int groupId);
	
	public List<PlatformEntity> getPlatFormList(int groupId);
	
	public List<PlatformEntity> getPlatFormList();
	
	public List<PlatformEntity> getValidPlatFormList4All();
	
	/**
	 * The only paged listing here; the other getPlatFormList overloads return plain lists.
	 */
	public PageInfo getPlatFormList(int pageNum, int pageSize, int platformGroupId);
}
