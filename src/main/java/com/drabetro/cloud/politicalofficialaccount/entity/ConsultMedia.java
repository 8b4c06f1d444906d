/*
 * One item of a question: a type code, text, url and a BrokeItemMediaData object, with getters
 * only. A consultation's items come from POAConsultDetailEntity.getDatainfo.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import com.drabetro.cloud.broken.entities.BrokeItemMediaData;
import java.io.Serializable;

/**
 * One item of a question: type 1 text, 2 image, 3 audio, 4 video.
 */
public class ConsultMedia implements Serializable {
    private int type;
    private String text;
    private String url;
    private BrokeItemMediaData data;

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public BrokeItemMediaData getData() {
        return data;
    }
}
