/*
 * Describes one selectable interest: its text, two icon values, a color value and a checked flag,
 * with accessors and no logic.
 */
package com.pro.chat.hoda.bean.self;

public class HodaSettingInterest {

    private String interest;

    private int chooseIcon;

    private int normalIcon;

    private int normalColor;

    /**
     * Named isCheck but exposed through isCheck() and setCheck(), so bean tools see it as the
     * property check; it defaults to false.
     */
    private boolean isCheck;


    public int getChooseIcon() { return chooseIcon;
    }


    public String getInterest() { return interest;
    }

    public int getNormalColor() { return normalColor;
    }

    public int getNormalIcon() { return normalIcon;
    }

    public boolean isCheck() { return isCheck;
    }

    public void setCheck(boolean check) { isCheck = check;
    }

    public void setChooseIcon(int chooseIcon) { this.chooseIcon = chooseIcon;
    }

    public void setInterest(String interest) { this.interest = interest;
    }

    public void setNormalColor(int normalColor) { this.normalColor = normalColor;
    }

    public void setNormalIcon(int normalIcon) { this.normalIcon = normalIcon;
    }
}
