package parcelserver;

import static parcelserver.CourierApi.dbl;
import static parcelserver.CourierApi.first;
import static parcelserver.CourierApi.in;
import static parcelserver.CourierApi.map;
import static parcelserver.CourierApi.num;
import static parcelserver.ParcelServer.error;
import static parcelserver.ParcelServer.ok;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import parcelserver.ParcelServer.Res;

/**
 * Courier teams and their rankings (take/team/...).
 * <p>
 * Tables: "teams" (teamName, teamSlogan, teamIntroduce, leaderId, storeId, teamStatus 1 forming / 2
 * formed / 3 dissolved, teamCreateTime, teamCancelTime, formalTime), "teamMembers" (teamId, courierId,
 * roleId 1 leader / 2 member, status 1 applying / 2 member / 3 refused / 4 left, introduce, createTime,
 * auditTime), "teamNotices" (noticeContent, createTime), "teamBanners" (the team centre's banners as BannerBean: title,
 * openType, imgUrl, link), "zones" (the service zone of teams, plain
 * reference data). Rule: a team is formed once it has {@link #TEAM_SIZE} members within a day of its
 * creation; a forming team whose day passed is dissolved. Rankings sort the formed teams of a period by
 * the finished tasks of their members (sort 1 count, 2 reward, 3 parcels).
 */
class TeamApi {

	static final int TEAM_SIZE = 3;
	static final long FORMING_TIME = 24 * 60 * 60 * 1000L;
	/** The zone's prizes (yuan) for the first places of a week's and a month's ranking. */
	static final int[] WEEK_PRIZES = { 200, 100 }, MONTH_PRIZES = { 500, 300, 200 };

	private final ParcelServer server;
	private final CourierApi couriers;

	TeamApi(ParcelServer server, CourierApi couriers) {
		this.server = server;
		this.couriers = couriers;
		server.insert("zones", "name", "朝阳服务区", "province", "北京");
		couriers.on("take/team/index", (req, me) -> {
			expire();
			Map<String, Object> team = team(me), m = map("teamFlag", 0, "storeTeamCount", teams(2).size(), "totalTeamCount", teams(2).size());
			Map<String, Object> self = member(me);
			if (team != null) {
				List<Map<String, Object>> members = members(team, 2);
				m.putAll(map("teamFlag", num(team.get("teamStatus")) == 1 ? 1 : 2, "teamId", team.get("id"), "teamName", team.get("teamName"),
						"teamLeader", num(self.get("roleId")) == 1, "teamCreateTime", team.get("teamCreateTime"), "teamCancelTime",
						team.get("teamCancelTime"), "checkFlag", !members(team, 1).isEmpty(), "createTime", self.get("createTime"),
						"courierNum", members.size(), "otherCourierNum", Math.max(0, TEAM_SIZE - members.size()), "roleId", self.get("roleId"),
						"status", team.get("teamStatus")));
				m.putAll(stats(members, since(false), Long.MAX_VALUE));
			}
			return ok(m);
		});
		couriers.on("take/team/banner", (req, me) -> {
			List<Map<String, Object>> notices = new ArrayList<>();
			for (Map<String, Object> n : server.table("teamNotices")) notices.add(0, n);
			return ok(map("bannList", server.table("teamBanners"), "noticeList", notices, "noticeContent",
					notices.isEmpty() ? null : notices.get(0).get("noticeContent")));
		});
		couriers.on("take/team/createTeam", (req, me) -> {
			expire();
			if (num(me.get("state")) != 6) return error("开通快递员服务后才能创建战队");
			if (team(me) != null) return error("您已加入战队");
			if (req.str("teamName") == null) return error("请输入战队名称");
			for (Map<String, Object> t : server.table("teams")) {
				if (req.str("teamName").equals(t.get("teamName")) && num(t.get("teamStatus")) != 3) return error("战队名称已存在");
			}
			long now = CourierApi.now();
			Map<String, Object> t = server.insert("teams", "teamName", req.str("teamName"), "teamSlogan", req.str("teamSlogan"),
					"teamIntroduce", req.str("teamIntroduce"), "leaderId", me.get("id"), "storeId", 1, "teamStatus", 1,
					"teamCreateTime", now, "teamCancelTime", now + FORMING_TIME);
			t.put("teamId", t.get("id"));
			server.insert("teamMembers", "teamId", t.get("id"), "courierId", me.get("id"), "roleId", 1, "status", 2, "createTime", now, "auditTime", now);
			return ok(t.get("id"));
		});
		couriers.on("take/team/teamDetail", (req, me) -> detail(req, me, 1));
		couriers.on("take/team/courierDetailList", (req, me) -> detail(req, me, req.num("sortType", 1)));
		couriers.on("take/team/checkList", (req, me) -> {
			Map<String, Object> t = server.find("teams", "id", req.integer("teamId"));
			if (t == null || !me.get("id").equals(t.get("leaderId"))) return error("只有队长可以审核");
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> a : members(t, 1)) list.add(person(a));
			return ok(list);
		});
		couriers.on("take/team/check", (req, me) -> {
			Map<String, Object> t = server.find("teams", "id", req.integer("teamId"));
			Map<String, Object> a = server.find("teamMembers", "id", req.integer("id"));
			if (t == null || !me.get("id").equals(t.get("leaderId"))) return error("只有队长可以审核");
			if (a == null || !t.get("id").equals(a.get("teamId")) || num(a.get("status")) != 1) return error("申请不存在");
			int status = req.num("status", 0);
			if (status != 2 && status != 3) return error("审核结果有误");
			if (status == 2 && member(server.find("users", "id", a.get("courierId"))) != null) status = 3;
			a.put("status", status);
			a.put("auditTime", CourierApi.now());
			if (status == 2) form(t);
			return ok(true);
		});
		couriers.on("take/team/apply", (req, me) -> {
			expire();
			Map<String, Object> t = server.find("teams", "id", req.integer("teamId"));
			if (num(me.get("state")) != 6) return error("开通快递员服务后才能加入战队");
			if (t == null || num(t.get("teamStatus")) == 3) return error("战队不存在");
			if (team(me) != null) return error("您已加入战队");
			for (Map<String, Object> a : members(t, 1)) {
				if (me.get("id").equals(a.get("courierId"))) return error("您已申请过该战队，请等待审核");
			}
			server.insert("teamMembers", "teamId", t.get("id"), "courierId", me.get("id"), "roleId", 2, "status", 1,
					"introduce", req.str("introduce"), "createTime", CourierApi.now());
			return ok(true);
		});
		couriers.on("take/team/cancel", (req, me) -> {
			Map<String, Object> t = server.find("teams", "id", req.integer("teamId"));
			Map<String, Object> self = member(me);
			if (t == null || self == null || !t.get("id").equals(self.get("teamId"))) return error("您不在该战队");
			boolean leader = me.get("id").equals(t.get("leaderId"));
			if (req.num("operType", 1) == 2) {
				if (!leader) return error("只有队长可以解散战队");
				t.put("teamStatus", 3);
				for (Map<String, Object> a : members(t, 1, 2)) a.put("status", 4);
			} else {
				if (leader) return error("队长不能退出战队，请解散战队");
				self.put("status", 4);
			}
			return ok(true);
		});
		couriers.on("take/team/storeTeamList", (req, me) -> {
			expire();
			List<Map<String, Object>> list = ranked(teams(req.num("teamFlag", 0) == 1 ? 1 : 2), req.num("sort", 1), since(false), Long.MAX_VALUE);
			// joinStatus as the zone list's join button reads it: 1 applied (to joinTeamId), 2 in a team, 3 free to apply
			Map<String, Object> applied = null;
			for (Map<String, Object> a : server.table("teamMembers")) {
				Map<String, Object> t = server.find("teams", "id", a.get("teamId"));
				if (me.get("id").equals(a.get("courierId")) && num(a.get("status")) == 1 && num(t.get("teamStatus")) != 3) applied = a;
			}
			for (Map<String, Object> m : list) {
				m.put("joinStatus", team(me) != null ? 2 : applied != null ? 1 : 3);
				if (applied != null) {
					m.put("joinTeamId", applied.get("teamId"));
					m.put("joinTeamName", server.find("teams", "id", applied.get("teamId")).get("teamName"));
				}
			}
			return ok(list);
		});
		couriers.on("take/team/countryTeamList", (req, me) -> {
			expire();
			return ok(ranked(teams(2), req.num("sort", 1), since(false), Long.MAX_VALUE));
		});
		couriers.on("take/team/hisTeamList", (req, me) -> {
			Map<String, Object> t = server.find("teams", "id", req.integer("teamId"));
			if (t == null) return error("战队不存在");
			List<Map<String, Object>> list = new ArrayList<>();
			for (String month : pastPeriods(false)) {
				long[] r = range(month);
				Map<String, Object> m = map("teamId", t.get("id"), "month", month.substring(5), "year", month.substring(0, 4));
				String[][] keys = { { "OrderCntTop", "1" }, { "ProfitTop", "2" }, { "DistinceTop", "3" } };
				for (String[] k : keys) {
					int top = top(ranked(teams(2), Integer.parseInt(k[1]), r[0], r[1]), t);
					for (String scope : new String[] { "store", "province", "country" }) m.put(scope + k[0], top);
				}
				list.add(m);
			}
			return ok(list);
		});
		couriers.on("take/team/hisList", (req, me) -> {
			List<Map<String, Object>> list = new ArrayList<>();
			for (boolean week : new boolean[] { req.num("sort", 1) <= 2 }) { // sort 1, 2 weeks; 3, 4 months
				for (String p : pastPeriods(week)) {
					long[] r = range(p);
					list.add(week ? map("sort", req.num("sort", 1), "weekNum", p, "weekStartTime", r[0], "weekEndTime", r[1])
							: map("sort", req.num("sort", 1), "month", p, "monthStartTime", r[0], "monthEndTime", r[1]));
				}
			}
			return ok(map("storeName", zone(), "hisList", list));
		});
		couriers.on("take/team/teamActList", (req, me) -> {
			// sort 1 week's income, 2 week's parcels, 3 month's income, 4 month's parcels (RankingAwardListAdapter)
			int sort = req.num("sort", 1);
			boolean week = sort <= 2;
			String period = req.str(week ? "weekNum" : "month") != null ? req.str(week ? "weekNum" : "month") : period(week, CourierApi.now());
			long[] r = range(period);
			List<Map<String, Object>> list = ranked(teams(2), sort % 2 == 1 ? 2 : 3, r[0], r[1]);
			Map<String, Object> mine = team(me);
			int[] prizes = week ? WEEK_PRIZES : MONTH_PRIZES;
			for (Map<String, Object> m : list) {
				int top = num(m.get("top"));
				m.put("sort", sort);
				m.put("weekNum", week ? Integer.valueOf(period.substring(period.indexOf('W') + 1)) : null);
				m.put("month", week ? null : period);
				m.put("difMoney", dbl(list.get(0).get("profitTotal")) - dbl(m.get("profitTotal")));
				m.put("difDistance", dbl(list.get(0).get("distinceTotal")) - dbl(m.get("distinceTotal")));
				m.put("prizeMoney", top <= prizes.length ? prizes[top - 1] : null);
				m.put("weekStartTime", r[0]);
				m.put("weekEndTime", r[1]);
				m.put("refreshTime", CourierApi.now());
				m.put("joinFlag", mine != null && mine.get("id").equals(m.get("teamId")));
			}
			return ok(map("storeName", zone(), "actList", list));
		});
	}

	// ---- teams and members ----

	/** The courier's membership (status 2) in a team that is not dissolved, or null. */
	private Map<String, Object> member(Map<String, Object> courier) {
		for (Map<String, Object> a : server.table("teamMembers")) {
			Map<String, Object> t = server.find("teams", "id", a.get("teamId"));
			if (courier.get("id").equals(a.get("courierId")) && num(a.get("status")) == 2 && num(t.get("teamStatus")) != 3) return a;
		}
		return null;
	}

	private Map<String, Object> team(Map<String, Object> courier) {
		Map<String, Object> a = member(courier);
		return a == null ? null : server.find("teams", "id", a.get("teamId"));
	}

	private List<Map<String, Object>> members(Map<String, Object> team, int... statuses) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> a : server.table("teamMembers")) {
			if (team.get("id").equals(a.get("teamId")) && in(map("status", a.get("status")), statuses)) list.add(a);
		}
		return list;
	}

	private List<Map<String, Object>> teams(int status) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> t : server.table("teams")) {
			if (num(t.get("teamStatus")) == status) list.add(t);
		}
		return list;
	}

	/** A forming team with TEAM_SIZE members is formed. */
	private void form(Map<String, Object> t) {
		if (num(t.get("teamStatus")) == 1 && members(t, 2).size() >= TEAM_SIZE) {
			t.put("teamStatus", 2);
			t.put("formalTime", CourierApi.now());
			server.insert("teamNotices", "noticeContent", "恭喜" + t.get("teamName") + "战队组队成功", "createTime", CourierApi.now());
		}
	}

	/** Forming teams whose day passed are dissolved. */
	private void expire() {
		for (Map<String, Object> t : teams(1)) {
			if (CourierApi.now() > CourierApi.lng(t.get("teamCancelTime"))) {
				t.put("teamStatus", 3);
				for (Map<String, Object> a : members(t, 1, 2)) a.put("status", 4);
			}
		}
	}

	/** A member or applicant as the team screens show a person. */
	private Map<String, Object> person(Map<String, Object> a) {
		Map<String, Object> u = server.find("users", "id", a.get("courierId"));
		Map<String, Object> audit = CourierApi.audit(u);
		Map<String, Object> m = map("id", a.get("id"), "teamId", a.get("teamId"), "courierId", u.get("id"), "name", u.get("name"),
				"nickName", u.get("nickName"), "imagePath", u.get("headImage"), "sex", audit.get("sex"), "provinceName", zoneProvince(),
				"score", 5.0, "introduce", a.get("introduce"), "createTime", a.get("createTime"), "auditTime", a.get("auditTime"),
				"status", a.get("status"));
		m.putAll(stats(Collections.singletonList(a), since(false), Long.MAX_VALUE));
		return m;
	}

	private Res detail(Req req, Map<String, Object> me, int sortType) {
		Map<String, Object> t = server.find("teams", "id", req.integer("teamId"));
		if (t == null) return error("战队不存在");
		Map<String, Object> leader = server.find("users", "id", t.get("leaderId"));
		Map<String, Object> self = member(me);
		List<Map<String, Object>> people = new ArrayList<>();
		for (Map<String, Object> a : members(t, 2)) people.add(person(a));
		people.sort(Comparator.comparingDouble((Map<String, Object> p) -> -dbl(p.get(sortKey(sortType)))));
		Map<String, Object> m = map("teamName", t.get("teamName"), "name", leader.get("name"), "nickName", leader.get("nickName"),
				"imagePath", leader.get("headImage"), "teamStatus", t.get("teamStatus"), "teamCreateTime", t.get("teamCreateTime"),
				"teamCancelTime", t.get("teamCancelTime"), "checkFlag", !members(t, 1).isEmpty(),
				"memberFlag", self != null && t.get("id").equals(self.get("teamId")), "teamLeader", me.get("id").equals(t.get("leaderId")),
				"courierList", people);
		m.putAll(stats(members(t, 2), since(false), Long.MAX_VALUE));
		List<Map<String, Object>> ranked = ranked(teams(2), 1, since(false), Long.MAX_VALUE);
		m.put("taskCountTop", top(ranked, t));
		m.put("taskProfitTop", top(ranked(teams(2), 2, since(false), Long.MAX_VALUE), t));
		m.put("taskDistinceTop", top(ranked(teams(2), 3, since(false), Long.MAX_VALUE), t));
		return ok(m);
	}

	// ---- figures and rankings ----

	/** The finished tasks of these members between from and to: taskCount, taskProfit, taskDistince (parcels). */
	private Map<String, Object> stats(List<Map<String, Object>> members, long from, long to) {
		int count = 0, parcels = 0;
		double profit = 0;
		for (Map<String, Object> a : members) {
			Map<String, Object> u = server.find("users", "id", a.get("courierId"));
			for (Map<String, Object> t : couriers.mine(u, x -> in(x, 3) && dbl(x.get("completeTime")) >= from && dbl(x.get("completeTime")) < to)) {
				count++;
				profit += dbl(t.get("taskLucre"));
				parcels += couriers.parcels(t).size();
			}
		}
		return map("taskCount", count, "taskProfit", profit, "taskDistince", (double) parcels);
	}

	private static String sortKey(int sort) {
		return sort == 2 ? "taskProfit" : sort == 3 ? "taskDistince" : "taskCount";
	}

	/** The teams with their figures of the period, best first (CourierTeamMonthBean / RankingAwardListBean names). */
	private List<Map<String, Object>> ranked(List<Map<String, Object>> teams, int sort, long from, long to) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> t : teams) {
			List<Map<String, Object>> members = members(t, 2);
			Map<String, Object> s = stats(members, from, to);
			Map<String, Object> leader = server.find("users", "id", t.get("leaderId"));
			int n = Math.max(1, members.size());
			Map<String, Object> m = new LinkedHashMap<>(t);
			m.putAll(map("teamId", t.get("id"), "courierNum", members.size(), "courierCnt", members.size(), "otherMaxCourierNum",
					Math.max(0, TEAM_SIZE - members.size()), "otherMinCourierNum", Math.max(0, TEAM_SIZE - members.size()),
					"storeName", zone(), "teamProvince", zoneProvince(), "name", leader.get("name"), "nickName", leader.get("nickName"),
					"imagePath", leader.get("headImage"), "orderCntTotal", s.get("taskCount"), "profitTotal", s.get("taskProfit"),
					"distinceTotal", s.get("taskDistince"), "orderCntAvg", num(s.get("taskCount")) / (double) n,
					"profitAvg", dbl(s.get("taskProfit")) / n, "distinceAvg", dbl(s.get("taskDistince")) / n, "key", s.get(sortKey(sort))));
			list.add(m);
		}
		list.sort(Comparator.comparingDouble((Map<String, Object> m) -> -dbl(m.get("key"))));
		for (int i = 0; i < list.size(); i++) {
			list.get(i).put("sort", i + 1);
			list.get(i).put("top", i + 1);
		}
		return list;
	}

	private static int top(List<Map<String, Object>> ranked, Map<String, Object> team) {
		for (Map<String, Object> m : ranked) {
			if (team.get("id").equals(m.get("teamId"))) return num(m.get("top"));
		}
		return 0;
	}

	// ---- periods: weeks "yyyy-Www", months "yyyy-MM" ----

	private static String period(boolean week, long time) {
		return new SimpleDateFormat(week ? "YYYY-'W'ww" : "yyyy-MM").format(new Date(time));
	}

	/** The past weeks or months (before the current one) in which some task was finished, newest first. */
	private List<String> pastPeriods(boolean week) {
		Set<String> set = new LinkedHashSet<>();
		String now = period(week, CourierApi.now());
		for (Map<String, Object> t : server.table("tasks")) {
			if (num(t.get("status")) == 3 && !period(week, (long) dbl(t.get("completeTime"))).equals(now)) {
				set.add(period(week, (long) dbl(t.get("completeTime"))));
			}
		}
		List<String> list = new ArrayList<>(set);
		list.sort(Comparator.reverseOrder());
		return list;
	}

	/** [start, end) of a period in ms. */
	private static long[] range(String period) {
		try {
			boolean week = period.contains("W");
			Date start = new SimpleDateFormat(week ? "YYYY-'W'ww" : "yyyy-MM").parse(period);
			Calendar c = Calendar.getInstance();
			c.setTime(start);
			c.add(week ? Calendar.WEEK_OF_YEAR : Calendar.MONTH, 1);
			return new long[] { start.getTime(), c.getTimeInMillis() };
		} catch (Exception e) {
			return new long[] { since(false), Long.MAX_VALUE };
		}
	}

	/** The start of this month (or week). */
	private static long since(boolean week) {
		return CourierApi.since(week ? Calendar.DAY_OF_WEEK : Calendar.MONTH);
	}

	private String zone() {
		return (String) first(server.table("zones")).get("name");
	}

	private String zoneProvince() {
		return (String) first(server.table("zones")).get("province");
	}
}
