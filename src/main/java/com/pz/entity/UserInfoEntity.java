/*
 * Holds one user record as a mutable, Serializable bean: a flat set of mostly String properties,
 * plus a ShareBean, a ShopBean and a list of LuboEntity objects. Values go in through the full
 * constructor or through setters after the no-argument constructor, and come out only through
 * getters. No method validates, converts or derives anything, so every getter returns exactly what
 * was last stored. The two nested static classes implement Serializable themselves, so a populated
 * instance can pass through Java serialization together with its nested beans.
 */
package com.pz.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the serialization runtime derives one from the class
 * structure; adding, removing or retyping a field changes it, and instances serialized before the
 * change can no longer be read back.
 */
public class UserInfoEntity implements Serializable {

	/**
	 * Every field through new_letter except msgnew is a String, so numeric, time and yes/no style
	 * values are kept as received text and must be parsed by the caller; null means the value was
	 * never set.
	 */
	private String user_id;
	private String user_name;
	private String image;
	private String pre_sign;
	private String address;
	private String froms;
	private String register_time;
	private String login_time;
	private String sex;
	private String creates;
	private String watch;
	private String video_id;
	private String praise;
	private String video_sum;
	private String openid;
	private String credits;
	private String checkin_time;
	private String auth;
	private String is_guide;
	private String is_attendant;
	private String is_driver;
	private String is_merchant;
	private String fan;
	private String following;
	/**
	 * msgnew is the only primitive field: it cannot hold null, reads 0 until set, and the full
	 * constructor takes it as an int between following and letter.
	 */
	private int msgnew;
	private String letter;
	private String checkin;
	private String range_guide;
	private String range_attendant;
	private String range_driver;
	private String range_merchant;
	private String password;
	private String kill_count;
	private String kill_time;
	private String status;
	private String group;
	private String level;
	/**
	 * account, newfans_count and is_carmer have accessors but are not constructor parameters, so
	 * they stay null after either constructor until their setters are called.
	 */
	private String account;
	private String newfans_count;
	private String is_carmer;
	private String isTuisong;
	private String new_letter;

	
	
	
	/**
	 * is_follow is the last parameter of the full constructor, placed after luboList.
	 */
	private String is_follow;
	/**
	 * shareBean and shopBean are also outside the constructor and start null, so check
	 * getShareBean and getShopBean for null before reading their fields.
	 */
	private ShareBean shareBean;
	private ShopBean shopBean;

	public ShareBean getShareBean() {
		return shareBean;
	}

	public void setShareBean(ShareBean shareBean) {
		this.shareBean = shareBean;
	}

	public ShopBean getShopBean() {
		return shopBean;
	}

	public void setShopBean(ShopBean shopBean) {
		this.shopBean = shopBean;
	}

	/**
	 * Static, so it can be created without an outer UserInfoEntity. It implements Serializable
	 * because a non-null shopBean is written along with its owner, and Java serialization throws
	 * NotSerializableException for any field object that does not. All fields are Strings, stored
	 * and returned unchanged.
	 */
	public static class ShopBean implements Serializable {
		private String business_id;
		private String business_name;
		private String business_country;
		private String image;
		private String tag;
		private String star_num;
		private String discount;
		private String goods_num;
		private String en_dis;
		public String getEn_dis() {
			return en_dis;
		}
		public void setEn_dis(String en_dis) {
			this.en_dis = en_dis;
		}
		public String getBusiness_country() {
			return business_country;
		}
		public void setBusiness_country(String business_country) {
			this.business_country = business_country;
		}
		public String getStar_num() {
			return star_num;
		}
		public void setStar_num(String star_num) {
			this.star_num = star_num;
		}
		public String getTag() {
			return tag;
		}
		public void setTag(String tag) {
			this.tag = tag;
		}
		public String getBusiness_id() {
			return business_id;
		}
		public void setBusiness_id(String business_id) {
			this.business_id = business_id;
		}
		public String getDiscount() {
			return discount;
		}
		public void setDiscount(String discount) {
			this.discount = discount;
		}
		public String getImage() {
			return image;
		}
		public void setImage(String image) {
			this.image = image;
		}
		public String getBusiness_name() {
			return business_name;
		}
		public void setBusiness_name(String business_name) {
			this.business_name = business_name;
		}
		public String getGoods_num() {
			return goods_num;
		}
		public void setGoods_num(String goods_num) {
			this.goods_num = goods_num;
		}
	}

	/**
	 * Static and Serializable for the same reasons as ShopBean; its four String fields are plain
	 * stored values with no defaults, so each reads null until set.
	 */
	public static class ShareBean implements Serializable {
		private String url;
		private String image;
		private String title;
		private String desc;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}
	}

	/**
	 * Belongs to the outer object even though it is declared after the nested classes; the
	 * constructor and setLuboList keep the caller's list reference rather than a copy.
	 */
	private List<LuboEntity> luboList;

	public String getNewfans_count() {
		return newfans_count;
	}

	public void setNewfans_count(String newfans_count) {
		this.newfans_count = newfans_count;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getPre_sign() {
		return pre_sign;
	}

	public String getIs_carmer() {
		return is_carmer;
	}

	public void setIs_carmer(String is_carmer) {
		this.is_carmer = is_carmer;
	}

	public void setPre_sign(String pre_sign) {
		this.pre_sign = pre_sign;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getFroms() {
		return froms;
	}

	public void setFroms(String froms) {
		this.froms = froms;
	}

	public String getRegister_time() {
		return register_time;
	}

	public void setRegister_time(String register_time) {
		this.register_time = register_time;
	}

	public String getLogin_time() {
		return login_time;
	}

	public void setLogin_time(String login_time) {
		this.login_time = login_time;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getCreates() {
		return creates;
	}

	public void setCreates(String creates) {
		this.creates = creates;
	}

	public String getWatch() {
		return watch;
	}

	public void setWatch(String watch) {
		this.watch = watch;
	}

	public String getVideo_id() {
		return video_id;
	}

	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public String getVideo_sum() {
		return video_sum;
	}

	public void setVideo_sum(String video_sum) {
		this.video_sum = video_sum;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getCredits() {
		return credits;
	}

	public void setCredits(String credits) {
		this.credits = credits;
	}

	public String getCheckin_time() {
		return checkin_time;
	}

	public void setCheckin_time(String checkin_time) {
		this.checkin_time = checkin_time;
	}

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getIs_guide() {
		return is_guide;
	}

	public void setIs_guide(String is_guide) {
		this.is_guide = is_guide;
	}

	public String getIs_attendant() {
		return is_attendant;
	}

	public void setIs_attendant(String is_attendant) {
		this.is_attendant = is_attendant;
	}

	public String getIs_driver() {
		return is_driver;
	}

	public void setIs_driver(String is_driver) {
		this.is_driver = is_driver;
	}

	public String getIs_merchant() {
		return is_merchant;
	}

	public void setIs_merchant(String is_merchant) {
		this.is_merchant = is_merchant;
	}

	public String getFan() {
		return fan;
	}

	public void setFan(String fan) {
		this.fan = fan;
	}

	public String getFollowing() {
		return following;
	}

	public void setFollowing(String following) {
		this.following = following;
	}

	/**
	 * Returns 0 both when the value was set to 0 and when it was never set, so callers cannot tell
	 * the two cases apart.
	 */
	public int getMsgnew() {
		return msgnew;
	}

	public void setMsgnew(int msgnew) {
		this.msgnew = msgnew;
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public String getCheckin() {
		return checkin;
	}

	public void setCheckin(String checkin) {
		this.checkin = checkin;
	}

	public String getRange_guide() {
		return range_guide;
	}

	public void setRange_guide(String range_guide) {
		this.range_guide = range_guide;
	}

	public String getRange_attendant() {
		return range_attendant;
	}

	public void setRange_attendant(String range_attendant) {
		this.range_attendant = range_attendant;
	}

	public String getRange_driver() {
		return range_driver;
	}

	public void setRange_driver(String range_driver) {
		this.range_driver = range_driver;
	}

	public String getRange_merchant() {
		return range_merchant;
	}

	public void setRange_merchant(String range_merchant) {
		this.range_merchant = range_merchant;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getKill_count() {
		return kill_count;
	}

	public void setKill_count(String kill_count) {
		this.kill_count = kill_count;
	}

	public String getKill_time() {
		return kill_time;
	}

	public void setKill_time(String kill_time) {
		this.kill_time = kill_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}
	

	public String getIsTuisong() {
		return isTuisong;
	}

	public void setIsTuisong(String isTuisong) {
		this.isTuisong = isTuisong;
	}
	
	public String getNew_letter() {
		return new_letter;
	}

	public void setNew_letter(String new_letter) {
		this.new_letter = new_letter;
	}

	public List<LuboEntity> getLuboList() {
		return luboList;
	}

	/**
	 * Stores the given reference as is, including null; later changes the caller makes to that
	 * list show through getLuboList.
	 */
	public void setLuboList(List<LuboEntity> luboList) {
		this.luboList = luboList;
	}
	
	
	public String getIs_follow() {
		return is_follow;
	}

	public void setIs_follow(String is_follow) {
		this.is_follow = is_follow;
	}

	/**
	 * Assigns each argument to the field of the same name with no checks, so nulls pass straight
	 * through. The parameters are positional and almost all Strings, so swapping two neighbours,
	 * for example range_driver and range_merchant, still compiles but stores each value under the
	 * other property.
	 */
	public UserInfoEntity(String user_id, String user_name, String image,
			String pre_sign, String address, String froms,
			String register_time, String login_time, String sex,
			String creates, String watch, String video_id, String praise,
			String video_sum, String openid, String credits,
			String checkin_time, String auth, String is_guide,
			String is_attendant, String is_driver, String is_merchant,
			String fan, String following, int msgnew, String letter,
			String checkin, String range_guide, String range_attendant,
			String range_driver, String range_merchant, String password,
			String kill_count, String kill_time, String status, String group,
			String level, String isTuisong,String new_letter, List<LuboEntity> luboList, String is_follow) {
		super();
		this.user_id = user_id;
		this.user_name = user_name;
		this.image = image;
		this.pre_sign = pre_sign;
		this.address = address;
		this.froms = froms;
		this.register_time = register_time;
		this.login_time = login_time;
		this.sex = sex;
		this.creates = creates;
		this.watch = watch;
		this.video_id = video_id;
		this.praise = praise;
		this.video_sum = video_sum;
		this.openid = openid;
		this.credits = credits;
		this.checkin_time = checkin_time;
		this.auth = auth;
		this.is_guide = is_guide;
		this.is_attendant = is_attendant;
		this.is_driver = is_driver;
		this.is_merchant = is_merchant;
		this.fan = fan;
		this.following = following;
		this.msgnew = msgnew;
		this.letter = letter;
		this.checkin = checkin;
		this.range_guide = range_guide;
		this.range_attendant = range_attendant;
		this.range_driver = range_driver;
		this.range_merchant = range_merchant;
		this.password = password;
		this.kill_count = kill_count;
		this.kill_time = kill_time;
		this.status = status;
		this.group = group;
		this.level = level;
		this.isTuisong = isTuisong;
		this.new_letter= new_letter;
		this.luboList = luboList;
		this.is_follow = is_follow;
	}

	/**
	 * Leaves every reference field null and msgnew at 0, ready for values to be filled in one at a
	 * time through the setters.
	 */
	public UserInfoEntity() {
		super();
	}

}
