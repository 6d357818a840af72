package com.zennetra.youwo.school.view.utils;

/**
 * The cities a user can give as residence: {name, Baidu city code, pinyin}. The profile stores
 * the code; the pinyin sorts and filters the city list.
 */
public class CityConstants {
	public static final String[][] city = {
			{"北京", "131", "beijing"}, {"上海", "289", "shanghai"}, {"广州", "257", "guangzhou"},
			{"深圳", "340", "shenzhen"}, {"成都", "75", "chengdu"}, {"重庆", "132", "chongqing"},
			{"杭州", "179", "hangzhou"}, {"南京", "315", "nanjing"}, {"天津", "332", "tianjin"},
			{"武汉", "218", "wuhan"}, {"西安", "233", "xian"}, {"长沙", "158", "changsha"},
			{"苏州", "224", "suzhou"}, {"郑州", "268", "zhengzhou"}, {"沈阳", "58", "shenyang"},
			{"青岛", "236", "qingdao"}, {"大连", "167", "dalian"}, {"厦门", "194", "xiamen"},
			{"济南", "288", "jinan"}, {"哈尔滨", "48", "haerbin"}, {"长春", "53", "changchun"},
			{"福州", "300", "fuzhou"}, {"合肥", "127", "hefei"}, {"南昌", "163", "nanchang"},
			{"昆明", "104", "kunming"}, {"贵阳", "146", "guiyang"}, {"南宁", "261", "nanning"},
			{"太原", "176", "taiyuan"}, {"石家庄", "150", "shijiazhuang"}, {"兰州", "36", "lanzhou"},
			{"海口", "125", "haikou"}, {"呼和浩特", "321", "huhehaote"}, {"乌鲁木齐", "92", "wulumuqi"},
			{"拉萨", "100", "lasa"}, {"西宁", "66", "xining"}, {"银川", "360", "yinchuan"},
			{"宁波", "180", "ningbo"}, {"无锡", "317", "wuxi"}, {"东莞", "119", "dongguan"},
			{"佛山", "138", "foshan"}};
}
