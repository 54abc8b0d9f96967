/*
 * Stores survey stations through greenDAO and maps them to and from the web StationRecord model.
 * The queries pick stations by station client id, by round client id (kept in remark), or by round
 * plus station name, and most of them sort newest first by createDate. syncStations, copyStation
 * and duplicateStation each build a new row with cloneStation and insert it. syncStations and
 * copyStation then copy the source's points through SurveyStationPointHelper and its total-station
 * records through TotalStationRecordHelper. When an exception occurs, these methods delete
 * whichever station lastStation holds at that moment. filterCompleteStations checks point counts,
 * survey numbers and the fields each measuring unit needs. Prism heights for that check come from
 * JSON kept in labelType.
 */
package com.soldelio.pocket.core.route.station;

import android.support.annotation.NonNull;

import com.soldelio.pocket.common.format.DateTimes;
import com.soldelio.pocket.common.log.Log2;
import com.soldelio.pocket.core.sync.TotalStationRecordHelper;
import com.soldelio.pocket.database.greendao.dao.SurveyStationDao;
import com.soldelio.pocket.database.greendao.dao.SurveyStationPointDao;
import com.soldelio.pocket.database.greendao.dao.TotalStationRecordEntityDao;
import com.soldelio.pocket.database.greendao.entity.SurveyStation;
import com.soldelio.pocket.database.greendao.entity.SurveyStationPoint;
import com.soldelio.pocket.database.greendao.entity.TotalStationRecordEntity;
import com.soldelio.pocket.model.ParcelablePair;
import com.soldelio.pocket.util.JsonUtil;
import com.soldelio.web.sdk.model2.StationRecord;
import com.soldelio.web.sdk.model.upload.PointHeight;
import com.soldelio.web.sdk.model.upload.PointHeightList;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public final class SurveyStationHelper {

	/**
	 * All stations of one round, newest first; the result is empty when the round has none.
	 */
	public static List<SurveyStation> findStations(SurveyStationDao dao, String routeDataRoundClientId) {
		return dao.queryBuilder().where(SurveyStationDao.Properties.routeDataRoundClientId.eq(routeDataRoundClientId))
				.orderDesc(SurveyStationDao.Properties.createDate).build().list();
	}

	/**
	 * Sorts oldest first, so if several rows share the client id the earliest created one is
	 * returned; null when there is none.
	 */
	public static SurveyStation findFirstStation(SurveyStationDao dao, String stationClientId) {
		return Iterables.getFirst(dao.queryBuilder().where(SurveyStationDao.Properties.clientId.eq(stationClientId))
				.orderAsc(SurveyStationDao.Properties.createDate).build().list(), null);
	}

	/**
	 * An IN query over the given client ids. Ids that match nothing are simply absent from the
	 * result.
	 */
	public static List<SurveyStation> findStationsByIds(SurveyStationDao dao,ArrayList<String> stationIds){
		return dao.queryBuilder().where(SurveyStationDao.Properties.clientId.in(stationIds))
				.orderDesc(SurveyStationDao.Properties.createDate).build().list();
	}

	/** The stations whose codes (client ids) are given; the same query as findStationsByIds. */
	public static List<SurveyStation> findStationsByNames(SurveyStationDao dao, ArrayList<String> stationCodes){
		return findStationsByIds(dao, stationCodes);
	}

	/**
	 * The same query as findStationsByIds, but it accepts any List, which the upload task and
	 * deactivateStations rely on.
	 */
	public static List<SurveyStation> findStationsByIdList(SurveyStationDao dao, List<String> stationIds){
		return dao.queryBuilder().where(SurveyStationDao.Properties.clientId.in(stationIds))
				.orderDesc(SurveyStationDao.Properties.createDate).build().list();
	}

	/**
	 * 获取测站
	 *
	 * @param dao          SurveyStationDao
	 * @param extra        RouteDataRound ClientId
	 * @param sequence     SurveyStation StationName
	 * @return 一条 或多条测站记录
	 */
	public static List<SurveyStation> findStationsByKeys(SurveyStationDao dao, String extra, String sequence) {
		// Appending an empty string turns a null name into the text null, so a null key matches a
		// station literally named that. findStationsByKeyPair passes the name unchanged.
		return dao.queryBuilder().where(SurveyStationDao.Properties.routeDataRoundClientId.eq(extra),
				SurveyStationDao.Properties.stationName.eq(sequence + "")).orderDesc(SurveyStationDao.Properties.createDate).build().list();
	}

	/**
	 * 获取测站
	 * @param dao SurveyStationDao
	 * @param extra RouteDataRound ClientId
	 * @param sequence SurveyStation StationName
	 * @return 一条或多条测站记录
	 */
	public static List<SurveyStation> findStationsByKeyPair(SurveyStationDao dao, String extra,
			String sequence) {
		return dao.queryBuilder().where(SurveyStationDao.Properties.routeDataRoundClientId.eq(extra),
				SurveyStationDao.Properties.stationName.eq(sequence)).orderDesc(SurveyStationDao.Properties.createDate).build().list();
	}

	/**
	 * 废弃测站
	 * @param dao SurveyStationDao
	 * @param stationIds 测站id列表
	 */
	public static void deactivateStations(SurveyStationDao dao, List<String> stationIds) {
		// A failed lookup returns at once. A failed update ends the loop, and the error is
		// swallowed, so stations after it stay enabled.
		List<SurveyStation> stations;
		try {
			stations = findStationsByIdList(dao, stationIds);
		} catch (Exception ex) {
			return;
		}
		try {
			for (SurveyStation station : stations) {
				station.enabled = Boolean.FALSE;
				dao.update(station);
			}
		} catch (Exception ex) {
			// ignore
		}
	}

	/**
	 * Gives the station a random UUID code, start and end set to the same instant, and the enabled
	 * flag. The round id in remark is left for the caller to set.
	 */
	public static SurveyStation createStation() {
		SurveyStation result = new SurveyStation();
		result.code = UUID.randomUUID().toString();
		result.startTime = new Date();
		result.endTime = result.startTime;
		result.enabled = Boolean.TRUE;
		return result;
	}

	/**
	 * 测站总数
	 * @param dao SurveyStationDao
	 * @param extra RouteDataRound ClientId
	 * @return 总数
	 */
	public static long countByRound(SurveyStationDao dao, String roundName) {
		return countStations(dao, roundName);
	}

	public static long countStations(SurveyStationDao dao, String extra) {
		// Counts with a count query rather than loading the rows.
		return dao.queryBuilder().where(SurveyStationDao.Properties.routeDataRoundClientId.eq(extra)).buildCount().count();
	}

	/**
	 * 同步测站记录
	 *
	 * @param extra RouteDataRound ClientId
	 * @param remark RouteDataRound ClientId
	 * @return boolean 是否成功
	 */
	public static Boolean syncStations(SurveyStationDao dao, SurveyStationPointDao surveyStationPointDao
			, TotalStationRecordEntityDao totalStationRecordEntityDao, String extra, String remark) {
		// Holds the station most recently matched or inserted; the catch deletes this row if a
		// later step throws.
		SurveyStation lastStation = null;
		try {
			List<SurveyStation> stations = findStations(dao, extra);
			List<SurveyStation> remarks = findStations(dao, remark);
			for (final SurveyStation station : stations) {
				SurveyStation result;
				// A source station is skipped when the target round already has a station with an
				// equal name. The match calls equals on each target station's name, so every
				// target name must be non-null.
				if (remarks != null && remarks.size() > 0) {
					result = Iterables.find(remarks, new Predicate<SurveyStation>() {
						@Override
						public boolean apply(SurveyStation entity) {
							return entity != null && entity.name.equals(station.name);
						}
					}, null);
					lastStation = result;
					// 目标中已有同名测站时不再复制
					if (result != null) {
						continue;
					}
				}
				result = cloneStation(station, remark);
				lastStation = result;
				// insert returns the new row id, which is stored back on the entity.
				result.id = dao.insert(result);
				// The points are read by the source station's code and inserted with the target
				// round id and the new station's code.
				SurveyStationPointHelper.copyPoints(surveyStationPointDao, station.code, remark, result.code);
				TotalStationRecordHelper.copyRecordsToStation(surveyStationPointDao, totalStationRecordEntityDao, station, result);
			}
			// Returns TRUE even when every source station was skipped or the source round was
			// empty.
			return Boolean.TRUE;
		} catch (final Exception ex) {
			if (lastStation != null) {
				dao.delete(lastStation);
			}
			return Boolean.FALSE;
		}
	}

	/**
	 * 同步一个测站
	 *
	 * @param stationId 测站ClientId
	 * @param remark RouteDataRound ClientId
	 * @return 复制的测站
	 */
	public static SurveyStation copyStation(SurveyStationDao dao, SurveyStationPointDao surveyStationPointDao,
			TotalStationRecordEntityDao totalStationRecordEntityDao,final String stationId, String remark) {
		SurveyStation lastStation = null;
		try {
			SurveyStation station = findFirstStation(dao, stationId);
			if (station == null) {
				return null;
			}
			lastStation = cloneStation(station, remark);
			final String sequence = station.name;
			// Counts the stations in the target round that already use the source station's name.
			long count = dao.queryBuilder()
					.where(SurveyStationDao.Properties.routeDataRoundClientId.eq(remark),
							SurveyStationDao.Properties.stationName.eq(sequence))
					.orderDesc(SurveyStationDao.Properties.createDate).buildCount().count();
			boolean exists = count > 0L;
			if (exists) {
				lastStation.name = station.name + "";
			} else {
				lastStation.name = station.name;
			}
			// The copy is always enabled, whatever the source's flag was.
			lastStation.enabled = Boolean.TRUE;
			lastStation.id = dao.insert(lastStation);
			SurveyStationPointHelper.copyPoints(surveyStationPointDao, station.code, remark, lastStation.code);
			TotalStationRecordHelper.copyRecordsToStation(surveyStationPointDao, totalStationRecordEntityDao, station, lastStation);
		} catch (Exception ex) {
			if (lastStation != null) {
				dao.delete(lastStation);
			}
			// Any failure returns null after removing the inserted station row.
			return null;
		}
		return lastStation;
	}

	/**
	 * 复制一个测站
	 *
	 * @param stationId 测站ClientId
	 * @return boolean 是否复制成功
	 */
	public static Boolean duplicateStation(SurveyStationDao dao, String stationId) {
		// Copies into the source's own round (its remark), and only the station row is copied, not
		// its points or records.
		SurveyStation lastStation = null;
		try {
			SurveyStation station = findFirstStation(dao, stationId);
			if (station == null) {
				return Boolean.FALSE;
			}
			lastStation = cloneStation(station, station.remark);
			lastStation.name = station.name + "";
			lastStation.id = dao.insert(lastStation);
			return Boolean.TRUE;
		} catch (Exception ex) {
			if (lastStation != null) {
				dao.delete(lastStation);
			}
			return Boolean.FALSE;
		}
	}

	/**
	 * 复制测站
	 *
	 * @param station 要复制的测站
	 * @param remark 要复制到的路线clientid
	 * @return SurveyStation 复制的测站
	 */
	private static SurveyStation cloneStation(SurveyStation station, String remark) {
		// The copy gets a fresh UUID code, start and end times set to now, and the target round in
		// remark. Its id is left unset, so insert adds a new row. sourceX, sourceY, sourceZ and
		// sourceHeight are not copied and start unset.
		SurveyStation result = new SurveyStation();
		result.code = UUID.randomUUID().toString();
		result.unit = station.unit;
		result.level = station.level;
		result.name = station.name;
		result.photo = station.photo;
		result.address = station.address;
		result.remark = remark;
		result.category = station.category;
		result.startTime = new Date();
		result.endTime = result.startTime;
		result.owner = station.owner;
		result.grade = station.grade;
		result.x = station.x;
		result.y = station.y;
		result.z = station.z;
		result.label = station.label;
		result.labelType = station.labelType;
		result.material = station.material;
		result.landmark = station.landmark;
		result.surveyor = station.surveyor;
		result.dateText = station.dateText;
		result.weather = station.weather;
		result.method = station.method;
		result.seq = station.seq;
		result.type = station.type;
		result.status = station.status;
		result.flag1 = station.flag1;
		result.flag2 = station.flag2;
		result.flag3 = station.flag3;
		result.flag4 = station.flag4;
		result.flag5 = station.flag5;
		result.measuredX = station.measuredX;
		result.measuredY = station.measuredY;
		result.measuredZ = station.measuredZ;
		result.deltaX = station.deltaX;
		result.deltaY = station.deltaY;
		result.deltaZ = station.deltaZ;
		result.precision = station.precision;
		result.tolerance = station.tolerance;
		result.memo = station.memo;
		result.attachment=station.attachment;
		result.enabled= station.enabled;
		return result;
	}

	/**
	 * Null in gives null out. A mapping exception is printed and also gives null.
	 */
	public static StationRecord toWebModel(SurveyStation entity) {

		if (entity == null) {
			return null;
		}

		StationRecord result = new StationRecord();
		try {
			result.stationName = entity.name;
			result.clientId = entity.code;
			// Dates are formatted only when set, so a missing time leaves the web field null.
			if (entity.startTime != null) {
				result.createDate = DateTimes.formatDateOrEmpty(entity.startTime);
			}
			if (entity.endTime != null) {

				result.updateDate = DateTimes.formatDateOrEmpty(entity.endTime);
			}
			result.routeDataRoundClientId = entity.remark;
			result.stationMethod = entity.owner;
			result.pointCountTotal = entity.level;
			result.surveyTime = entity.grade;
			result.cjr = entity.category;
			result.x = entity.x;
			result.y = entity.y;
			result.z = entity.z;
			result.stationMethod = entity.owner;
			result.recordDisplay = entity.unit;
			result.stationPointClientId = entity.address;
			result.stationPointName = entity.photo;
			// The source fields carry station height, temperature, humidity and air pressure.
			result.stationHeight = entity.sourceX;
			result.temperature = entity.sourceY;
			result.humidity = entity.sourceZ;
			result.airPressure = entity.sourceHeight;

			result.valueStringOne = entity.label;
			result.valueStringTwo = entity.labelType;
			result.valueStringThree = entity.material;
			result.valueStringFour = entity.landmark;
			result.valueStringFive = entity.surveyor;
			result.valueStringSix = entity.dateText;
			result.valueStringSeven = entity.weather;
			result.valueStringEight = entity.method;
			result.valueDoubleOne = entity.measuredX;
			result.valueDoubleTwo = entity.measuredY;
			result.valueDoubleThree = entity.measuredZ;
			result.valueDoubleFour = entity.deltaX;
			result.valueDoubleFive = entity.deltaY;
			result.valueDoubleSix = entity.deltaZ;
			result.valueDoubleSeven = entity.precision;
			result.valueDoubleEight = entity.tolerance;
			result.valueIntegerOne = entity.seq;
			result.valueIntegerTwo = entity.type;
			result.valueIntegerThree = entity.status;
			result.valueIntegerFour = entity.flag1;
			result.valueIntegerFive = entity.flag2;
			result.valueIntegerSix = entity.flag3;
			result.valueIntegerSeven = entity.flag4;
			result.valueIntegerEight = entity.flag5;
			result.jsonString=entity.attachment;
			result.ruleNo=entity.memo;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}

		return result;
	}

	/**
	 * The inverse of toWebModel: each web field goes back to the entity field it came from.
	 */
	public static SurveyStation fromWebModel(@NonNull StationRecord entity) {
		if(entity==null){
			return null;
		}
		SurveyStation result = new SurveyStation();
		try {
			result.name = entity.stationName;
			result.code=entity.clientId;
			if(entity.createDate!=null){
				result.startTime=DateTimes.parseDate(entity.createDate,"");
			}
			if(entity.updateDate!=null){
				result.endTime=DateTimes.parseDate(entity.updateDate,"");
			}
			result.remark=entity.routeDataRoundClientId;
			result.owner=entity.stationMethod;
			result.level=entity.pointCountTotal;
			result.grade=entity.surveyTime;
			result.category=entity.cjr;
			result.x=entity.x;
			result.y=entity.y;
			result.z=entity.z;
			result.owner=entity.stationMethod;
			result.unit=entity.recordDisplay;
			result.address=entity.stationPointClientId;
			result.photo=entity.stationPointName;
			result.sourceX=entity.stationHeight;
			result.sourceY=entity.temperature;
			result.sourceZ=entity.humidity;
			result.sourceHeight=entity.airPressure;
			result.label=entity.valueStringOne;
			result.labelType=entity.valueStringTwo;
			result.material=entity.valueStringThree;
			result.landmark=entity.valueStringFour;
			result.surveyor=entity.valueStringFive;
			result.dateText=entity.valueStringSix;
			result.weather=entity.valueStringSeven;
			result.method=entity.valueStringEight;
			result.measuredX=entity.valueDoubleOne;
			result.measuredY=entity.valueDoubleTwo;
			result.measuredZ=entity.valueDoubleThree;
			result.deltaX=entity.valueDoubleFour;
			result.deltaY=entity.valueDoubleFive;
			result.deltaZ=entity.valueDoubleSix;
			result.precision=entity.valueDoubleSeven;
			result.tolerance=entity.valueDoubleEight;
			result.seq=entity.valueIntegerOne;
			result.type=entity.valueIntegerTwo;
			result.status=entity.valueIntegerThree;
			result.flag1=entity.valueIntegerFour;
			result.flag2=entity.valueIntegerFive;
			result.flag3=entity.valueIntegerSix;
			result.flag4=entity.valueIntegerSeven;
			result.flag5=entity.valueIntegerEight;
			result.attachment=entity.jsonString;
			result.memo=entity.ruleNo;

			// Every station built from a web record starts disabled.
			result.enabled = Boolean.FALSE;
		}
		catch (Exception ex){
			ex.printStackTrace();
			return null;
		}

		return result;
	}

	/**
	 * Compares each record's surveyTime with equals, so each record must have a non-null
	 * surveyTime. A null list or no match gives FALSE.
	 */
	public static Boolean hasRecordWithNumber(List<TotalStationRecordEntity> records, Integer number) {
		if (records == null) {
			return Boolean.FALSE;
		}
		for (TotalStationRecordEntity record : records) {
			if (record.surveyTime.equals(number)) {
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}

	/**
	 * Pairs each station's code with its name, in list order; a null list gives null.
	 */
	public static ArrayList<ParcelablePair> toPairs(List<SurveyStation> groups) {
		if (groups == null) {
			return null;
		}
		ArrayList<ParcelablePair> results = new ArrayList<>();
		for (SurveyStation group : groups) {
			results.add(ParcelablePair.of(group.code, group.name));
		}
		return results;
	}

	/**
	 * 判断是否活跃的
	 */
	public static boolean isActive(SurveyStation station) {
		if (station == null) {
			return false;
		}
		// Unboxes enabled, so the station's flag must be set.
		return station.enabled;
	}

	/**
	 * A station passes only if it has the expected number of points, one full set of records for
	 * each survey number from 1 to grade, and the fields its unit needs in every record. An
	 * exception stops the scan, and the stations gathered so far are returned.
	 */
	public static List<SurveyStation> filterCompleteStations(List<SurveyStation> stations, SurveyStationPointDao voityDao, TotalStationRecordEntityDao recordEntityDao) {
		List<SurveyStation> results = Lists.newArrayList();
		try {
			for (SurveyStation station : stations) {
				List<SurveyStationPoint> points = SurveyStationPointHelper.findPoints(voityDao, station.code);
				// level is the expected point count, and one extra point is allowed: level 4
				// accepts 4 or 5 points.
				if (station.level.intValue() == points.size() - 1 || station.level.intValue() == points.size()) {
					List<TotalStationRecordEntity> records = TotalStationRecordHelper.queryByStation(recordEntityDao, station.code);
					// Collects the distinct survey numbers; grade must equal how many there are.
					List<Integer> numbers = ImmutableSet.copyOf(Lists.transform(records, new Function<TotalStationRecordEntity, Integer>() {
						@Override
						public Integer apply(TotalStationRecordEntity a) {
							return a.surveyTime;
						}
					})).asList();
					if (station.grade.intValue() == numbers.size()) {
						boolean valid = true;
						// Each number from 1 to grade must have exactly one record per point. With
						// grade 2 and 5 points, 5 records numbered 1 and 5 numbered 2 pass, but
						// numbers {1, 3} fail because number 2 has no records.
						for (int i = 1; i <= station.grade.intValue(); i++) {
							final int finalI = i;
							List<TotalStationRecordEntity> subRecords = ImmutableList
									.copyOf(FluentIterable.from(records).filter(new Predicate<TotalStationRecordEntity>() {
										@Override
										public boolean apply(TotalStationRecordEntity input) {
											return input.surveyTime.intValue() == finalI;
										}
									}).toList());
							// Setting valid to false cannot be undone, so any break here already
							// fails the station even though the outer loop goes on.
							if (subRecords.size() != points.size()) {
								valid = false;
								break;
							}
							for (TotalStationRecordEntity subRecord : subRecords) {
								// Unit "1" needs vertical angles, slope distances, a prism height
								// and sourceX. Unit "2" also needs horizontal angles and
								// distances. Unit "3" needs leftN, leftE and leftZ. Any other unit
								// gets no per-record check.
								if (station.unit.equals("1")) {
									if (subRecord.leftVerticalAngle == null || subRecord.rightVerticalAngle == null || subRecord.leftSlopeDistance == null
											|| subRecord.rightSlopeDistance == null || prismHeight(station, subRecord) == null || station.sourceX == null) {
										valid = false;
										break;
									}
								} else if ( station.unit.equals("2") ) {
									if (subRecord.leftHorizontalAngle == null || subRecord.rightHorizontalAngle == null || subRecord.leftSlopeDistance == null
											|| subRecord.rightSlopeDistance == null || subRecord.leftHorizontalDistance == null || subRecord.rightHorizontalDistance == null
											|| subRecord.leftVerticalAngle == null || subRecord.rightVerticalAngle == null
											|| station.sourceX == null || prismHeight(station, subRecord) == null) {
										valid = false;
										break;
									}
								} else  if (station.unit.equals("3")){
									if ( subRecord.leftN == null || subRecord.leftE == null || subRecord.leftZ == null) {
										valid = false;
										break;
									}
								}
							}
						}
						if (valid) {
							results.add(station);
						}
					}
				}
			}
		} catch (Exception ex) {
			Log2.logException(ex);
		}
		return results;
	}

	/** The prism height the hub's station-height screen keeps for the record's point; a closure sight has its start point's. */
	private static Double prismHeight(SurveyStation station, final TotalStationRecordEntity record) {
		PointHeightList heights = toExtraModel(station);
		PointHeight height = heights == null || heights.pointHeightList == null ? null : Iterables.find(heights.pointHeightList, new Predicate<PointHeight>() {
			@Override
			public boolean apply(PointHeight input) {
				// The record's point name is compared after the marker literal is removed, so a
				// sight carrying that marker matches its plain point name.
				return input.pointName.equals(record.pointName.replace("(闭)", ""));
			}
		}, null);
		// Null when labelType is empty, the JSON has no list, or no name matches;
		// filterCompleteStations then rejects the station.
		return height == null ? null : height.height;
	}

	public static PointHeightList toExtraModel(SurveyStation entity) {
		if (entity == null) {
			return null;
		}
		if (Strings.isNullOrEmpty(entity.labelType)) {
			return null;
		}
		// labelType holds a PointHeightList as JSON; a null or empty value yields null before any
		// parsing.
		return (PointHeightList) JsonUtil.fromJson(entity.labelType, PointHeightList.class);
	}
}
