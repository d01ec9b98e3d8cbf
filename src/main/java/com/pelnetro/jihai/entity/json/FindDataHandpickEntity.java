/*
 * Parses the handpicked-data response into five optional sections and tags each section that is
 * present with a distinct item type from 1 to 5. The section types come from DataHandpickEntity
 * and all extend its BaseDataHandpick, which holds the itemType field set here.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.entity.match.BaseMatchEntity;

/**
 * 数据精选模型
 */
public class FindDataHandpickEntity extends BaseMatchEntity {
    private DataHandpickEntity.JiXian jixian;
    private DataHandpickEntity.TongPei tongpei;
    private DataHandpickEntity.Master master;
    private DataHandpickEntity.Dare dare;
    private DataHandpickEntity.XuanShu xuanshu;

    @Override
    public IEntity parse(String jsonStr) {
        // When Gson gives null, as for a null or empty string, null is returned with no tagging.
        FindDataHandpickEntity data = GsonProvider.getGson().fromJson(jsonStr, FindDataHandpickEntity.class);
        if (data != null) {
            // 为每个板块标记条目类型
            DataHandpickEntity.BaseDataHandpick jixian = data.getJixian();
            if (jixian != null) {
                // The numbers follow the order of these blocks, not the field order: jixian 1,
                // tongpei 2, master 3, xuanshu 4, dare 5, even though dare is declared before
                // xuanshu. A section missing from the JSON stays null and gets no type.
                jixian.itemType = 1;
            }

            DataHandpickEntity.BaseDataHandpick tongpei = data.getTongpei();
            if (tongpei != null) {
                tongpei.itemType = 2;
            }

            DataHandpickEntity.BaseDataHandpick master = data.getMaster();
            if (master != null) {
                master.itemType = 3;
            }

            DataHandpickEntity.BaseDataHandpick xuanshu = data.getXuanshu();
            if (xuanshu != null) {
                xuanshu.itemType = 4;
            }

            DataHandpickEntity.BaseDataHandpick dare = data.getDare();
            if (dare != null) {
                dare.itemType = 5;
            }
        }
        return data;
    }

    public DataHandpickEntity.JiXian getJixian() {
        return jixian;
    }

    public void setJixian(DataHandpickEntity.JiXian jixian) {
        this.jixian = jixian;
    }

    public DataHandpickEntity.TongPei getTongpei() {
        return tongpei;
    }

    public void setTongpei(DataHandpickEntity.TongPei tongpei) {
        this.tongpei = tongpei;
    }

    public DataHandpickEntity.Master getMaster() {
        return master;
    }

    public void setMaster(DataHandpickEntity.Master master) {
        this.master = master;
    }

    public DataHandpickEntity.XuanShu getXuanshu() {
        return xuanshu;
    }

    public void setXuanshu(DataHandpickEntity.XuanShu xuanshu) {
        this.xuanshu = xuanshu;
    }

    public DataHandpickEntity.Dare getDare() {
        return dare;
    }

    public void setDare(DataHandpickEntity.Dare dare) {
        this.dare = dare;
    }
}
