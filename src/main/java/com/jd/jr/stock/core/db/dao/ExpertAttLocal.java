/*
 * Plain entity holder with no checks. The constructors set no field, only id, or all three. id is
 * a boxed Long and can stay null, while isAdd is primitive and defaults to false.
 */
package com.jd.jr.stock.core.db.dao;

/**
 * Entity mapped to table "EXPERT_ATT_LOCAL": an expert followed while signed out.
 */
public class ExpertAttLocal {

    private Long id;
    private String expertId;
    private boolean isAdd;

    public ExpertAttLocal() {
    }

    public ExpertAttLocal(Long id) {
        this.id = id;
    }

    public ExpertAttLocal(Long id, String expertId, boolean isAdd) {
        this.id = id;
        this.expertId = expertId;
        this.isAdd = isAdd;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getExpertId() {
        return expertId;
    }

    public void setExpertId(String expertId) {
        this.expertId = expertId;
    }

    public boolean getIsAdd() {
        return isAdd;
    }

    public void setIsAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }
}
