/*
 * Keeps two named point sets in memory: reference points and points waiting to be converted.
 * rebuild pairs the waiting points with reference points, up to limit, and from the pair count
 * picks a similarity transform (2–3 pairs), a seven-parameter transform (4 or more) or none.
 * lookup serves a waiting point by name if there is one, otherwise converts the reference point of
 * that name through whichever transform rebuild left set. register and enqueue can run at any
 * time, but transforms only change when rebuild is called again.
 */
package com.soldelio.geodesy.adjust;

/**
 * 缓存计算，将点位在内存中保留
 */
public final class CacheManager {

    /**
     * 基准点点集
     */
    private StationList registered = new StationList();
    /**
     * 七参数转换组
     */
    Helmert7Transform primary = null;
    /**
     * 相似变换转换组
     */
    SimilarityTransform secondary = null;
    /**
     * 临时转换点集
     */
    private StationList pending = new StationList();
    /**
     * 临时缓冲点集，重建时清空
     */
    private StationList buffer = new StationList();

    /**
     * Passed to PairList.match as its limit, and also the most waiting points isReady still
     * accepts once a transform exists.
     */
    private Integer limit = 10;

    public CacheManager() {
    }

    /**
     * 注册一个基准点位
     *
     * @param point point
     */
    public final void register(Point3D point) {
        // Removing first replaces any point with the same name, so each name appears at most once
        // in the set.
        registered.removeStation(point.name);
        registered.addStation(point);
    }

    /**
     * 建立一个待转点，用于收集点，以便将来转换
     *
     * @param point point
     */
    public final void enqueue(Point3D point) {
        pending.removeStation(point.name);
        pending.addStation(point);
    }

    /**
     * 获取某个点的坐标，待转点集中已有则直接返回，否则由基准点转换得到，均未找到则返回空
     *
     * @param name name
     * @return is target found
     */
    public final Point3D lookup(String name) {
        // 已经缓存
        if (pending.hasStation(name)) {
            return pending.findStation(name).getItem();
        } else if (primary != null && registered.hasStation(name)) {
            // The transformed point takes the looked-up name and has its polar values recomputed
            // before it is returned. The seven-parameter transform is tried before the similarity
            // one, though rebuild only ever leaves one of them set.
            Point3D point = primary.transform(registered.findStation(name).getItem());
            point.name = name;
            point.computePolar();
            return point;
        } else if (secondary != null && registered.hasStation(name)){
            Point3D point = secondary.transform(registered.findStation(name).getItem());
            point.name = name;
            point.computePolar();
            return point;
        } else {
            return null;
        }
    }

    /**
     * 重建模型以处理新的点
     *
     * @return is rebuild success
     */
    public final Boolean rebuild() {
        try {
            // The buffer is only emptied here; the match below does not use it.
            StationList tempBuffer = buffer;
            if (tempBuffer.stations != null) {
                tempBuffer.stations.clear();
            }
            PairList pairSet = PairList.match(pending.toPointSet(), registered.toPointSet(), limit);
            // Both transforms are cleared before one is chosen, so fewer than two pairs leaves
            // none and lookup then answers only from the waiting set. If match itself throws, this
            // line is never reached and the old transforms stay.
            secondary = null;
            primary = null;
            if (pairSet.pairs.size() >= 2 && pairSet.pairs.size()<=3) {
                // 使用相似变换
                secondary = new SimilarityTransform(pairSet);
            } else if (pairSet.pairs.size() >= 4) {
                // 使用七参数
                primary = new Helmert7Transform(pairSet);
            }
            return true;

        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * 对外状态，当尚未建立转换，或者待转点数量未超过限制时，返回真
     * 当待转点数量超过限制时，则返回假
     *
     * @return is buffer idle
     */
    public final Boolean isReady() {
        if (primary == null && secondary == null) {
            // 尚未建立转换
            return true;
        }
        // With limit 10, for example, 10 waiting points still count as ready and 11 do not.
        if (pending.stations.size() <= limit) {
            // 待转点数量未超过限制
            return true;
        } else {
            // 待转点数量超过限制
            return false;
        }
    }

    public final Point3D get(String name) {
        return lookup(name);
    }
}
