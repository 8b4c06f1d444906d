/*
 * One page of consultation items plus a flag for whether a further page exists;
 * POAConsultListFragment stops asking for pages once nextpage is false.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import java.io.Serializable;
import java.util.List;

public class POAConsultListEntity implements Serializable {
    private List<ConsultNewsItem> data;
    private boolean nextpage;

    public List<ConsultNewsItem> getData() {
        return data;
    }

    public boolean isNextpage() {
        return nextpage;
    }
}
