/*
 * Event subcategories, each with a type (1 or 2), a level and a Chinese name, plus lookups from
 * name to type and from type to name. Unlike the other event enums it does not implement
 * IBaseEnum, and each field has a public setter that changes the constant for all callers.
 */
package com.valdanix.envcloud.xinfeng.enums.event;

/**
 * 事件小类
 */
public enum EventSmallTypeEnum {

	/**
	 * Type 1 entries carry levels 1–3, while all type 2 entries carry level 0.
	 */
	MW(1,1,"密网"),//密网
	DLWF(1,1,"地笼等违法渔具"), //地笼等违法渔具
	LXLJ(1,1,"零星垃圾与固废（10平方米以下）"),//零星垃圾与固废（10平方米以下）

	YBLJ(1,2,"一般垃圾与固废（10平方米以上）"),//一般垃圾与固废（10平方米以上）
	DBSZ(1,2,"堤坝、水闸等水利设施损毁"),//堤坝、水闸等水利设施损毁
	HHYJ(1,2,"河湖淤积"),//河湖淤积

	HZPW(1,2,"河长、排污口等标识标牌问题"),//河长、排污口等标识标牌问题
	QT(1,2,"其它"),//其它

	HDWJ(1,3,"河道违建"),//河道违建
	QZSY(1,3,"侵占水域"),//侵占水域
	FFPW(1,3,"新增非法排污口"),//新增非法排污口
	DYDY(1,3,"电鱼、毒鱼"),//电鱼、毒鱼
	WSZP(1,3,"污水直排、偷排、漏排"),//污水直排、偷排、漏排
	FFCS(1,3,"非法采砂"),//非法采砂
	YDGF(1,3,"有毒固废"),//有毒固废
	SZCP(1,3,"县控以上断面水质超标"),//县控以上断面水质超标
	HCSZ(1,3,"检查河段或湖泊水质大面积（超过100m2）黑臭的"),//检查河段或湖泊水质大面积（超过100m2）黑臭的

	WSMY(2, 0,"污水冒溢"),//污水冒溢
	GWPS(2, 0,"管网破损"),//管网破损
	JGDS(2, 0,"井盖丢失"),//井盖丢失
	GWDS(2, 0,"管网堵塞");//管网堵塞

	private Integer type;
	private Integer level;
	private String name;

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

	EventSmallTypeEnum(Integer type, Integer level, String name){
		this.level=level;
		this.type=type;
		this.name=name;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the type, not the level, of the first constant whose name matches, e.g. "河湖淤积" gives
	 * 1; a null or unknown name returns null.
	 */
	public static Integer getTypeByName(String name){
		Integer result=null;
		EventSmallTypeEnum[] types = EventSmallTypeEnum.values();
		for (int i=0;i<types.length;i++) {
			EventSmallTypeEnum type = types[i];
			if(type.getName().equals(name)){
				result=type.getType();
				break;
			}
		}
		return result;
	}

	/**
	 * Uses Integer.equals, so a null type yields null instead of throwing. Many constants share a
	 * type, so the first in declaration order wins: 1 gives "密网" and 2 gives "污水冒溢".
	 */
	public static String getNameByType(Integer type){
		String result=null;
		EventSmallTypeEnum[] types = EventSmallTypeEnum.values();
		for (int i=0;i<types.length;i++) {
			EventSmallTypeEnum item = types[i];

			if(item.getType().equals(type)){
				result=item.getName();
				break;
			}
		}
		return result;
	}
}
