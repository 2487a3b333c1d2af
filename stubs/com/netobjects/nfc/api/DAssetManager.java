// Stand-in for the host program's component API, which is not here (see README).
package com.netobjects.nfc.api;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

// The table of the files published with the site, each with its count of users.
public class DAssetManager
{
	static class Asset
	{
		String m_path,m_folder;
		int m_count=1;
	}

	int m_lastId;
	Map<Integer,Asset> m_assets = new TreeMap<>();

	public int AddAsset(String path, String type, String folder){
		Asset a = new Asset();
		a.m_path=path;
		a.m_folder=folder;
		m_assets.put(++m_lastId, a);
		return m_lastId;
	}

	public void CopyAsset(int id){
		Asset a = m_assets.get(id);
		if (a != null){a.m_count++;}
	}

	public void RemoveAsset(int id){
		Asset a = m_assets.get(id);
		if (a != null && --a.m_count == 0){m_assets.remove(id);}
	}

	// Contexts 0 and 1 are local: the path the asset was added from; any other is the published folder.
	public String GetAssetLocation(int id, int context, int flag){
		Asset a = m_assets.get(id);
		if (a == null){return "";}
		if (context == 0 || context == 1){return a.m_path;}
		return a.m_folder + new File(a.m_path).getName();
	}

	public int GetFileNumber(String path){
		for (Map.Entry<Integer,Asset> e : m_assets.entrySet()){
			if (e.getValue().m_path.equals(path)){return e.getKey();}
		}
		return 0;
	}
}
