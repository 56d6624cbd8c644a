package com.example.yinleme.zhuanzhuandashi.event;

/**
 * Tells MainActivity of a paid order ("updata", with its money, pay type and goods), of the
 * read state of the file library ("read"/"unread"), or of a withdrawn consent ("chehui").
 */
public class MainEvent {
    private String type;
    private String money;
    private String payType;
    private String goodsId;
    private String goodsName;
    private int number;

    public MainEvent(String type, String money, String payType, String goodsId, String goodsName, int number) {
        this.type = type;
        this.money = money;
        this.payType = payType;
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public String getMoney() {
        return money;
    }

    public String getPayType() {
        return payType;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getNumber() {
        return number;
    }
}
