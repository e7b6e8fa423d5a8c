/*
 * Holds one avatar-frame entry as plain mutable state: an avatar, a frame id, a cost range, a
 * level string, a percent and an arrive flag, each set and read through its own accessor with no
 * checks or derived values.
 */
package com.pro.chat.hoda.bean.self;

public class HodaAvatarFrame {

    private String avatar;
    private String avatarFrameId;

    /**
     * Boxed Long, so either cost bound may be null; nothing here checks that the minimum is below
     * the maximum.
     */
    private Long costMax;
    private Long costMin;
    private String LV;
    private int percent;
    private boolean arrive;

    public String getAvatar() { return avatar;
    }
    public String getAvatarFrameId() { return avatarFrameId;
    }

    public Long getCostMax() { return costMax;
    }

    public Long getCostMin() { return costMin;
    }

    public String getLV() { return LV;
    }
    public int getPercent() { return percent;
    }
    public boolean isArrive() { return arrive;
    }

    public void setArrive(boolean arrive) { this.arrive = arrive;
    }

    public void setAvatar(String avatar) { this.avatar = avatar;
    }

    public void setAvatarFrameId(String avatarFrameId) { this.avatarFrameId = avatarFrameId;
    }

    public void setCostMax(Long costMax) { this.costMax = costMax;
    }

    public void setCostMin(Long costMin) { this.costMin = costMin;
    }

    public void setLV(String level) { this.LV = level;
    }

    public void setPercent(int percent) { this.percent = percent;
    }
}
