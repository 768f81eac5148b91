/*
 * Declares the service contract for platform groups: save, update, delete and fetch by integer id,
 * plus listing queries.
 */
package cc.mirifen.authority.iservice;

import cc.mirifen.authority.entity.PlatformGroupEntity;

import com.github.pagehelper.PageInfo;

import java.util.List;

public interface PlatformGroupInterface {
	public PlatformGroupEntity savePlatFormGroup(PlatformGroupEntity entity);
	
	public PlatformGroupEntity updatePlatFormGroup(PlatformGroupEntity entity);
	
	public void deletePlatFormGroup(int id);
	
	public PlatformGroupEntity getPlatFormGroup(int id);
	
	public List<PlatformGroupEntity> getValidPlatFormGroupList();
	
	public List<PlatformGroupEntity> getPlatFormGroupList();
	
	/**
	 * Paged overload returning a raw PageHelper PageInfo instead of a plain list.
	 */
	public PageInfo getPlatFormGroupList(int pageNum, int pageSize);
}
