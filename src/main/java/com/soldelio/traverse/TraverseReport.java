/*
 * Turns survey observations into closure reports for traverse paths and rings, returned as one
 * text by describeRoutes. Observations become a deduplicated edge network that a TraverseBuilder
 * reduces to rings. buildPathSet also runs shortest-path searches between the requested stations
 * to form open routes, and buildRouteGraph supplies the rings. describeRoutes sends each path to
 * describePath, which classifies it by its known end stations, checks angle misclosure with
 * computeAngleMisclosure and carries coordinates with adjustOpenPath; each ring goes to
 * describeLoop, which checks the angle sum and the coordinate closure in a local frame. Exceptions
 * are caught in the builders and in describeRoutes' loop, yielding empty or partial results
 * instead of propagating, and the shared static formatters are used by describePath and
 * describeLoop.
 */
package com.soldelio.traverse;

import com.soldelio.geodesy.adjust.GeoMath;
import com.soldelio.geodesy.adjust.Point3D;
import com.soldelio.geodesy.adjust.PointSet;
import com.soldelio.model.TraverseChecks;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.List;

/**
 * Builds closure reports for traverse paths and rings.
 */
public final class TraverseReport
    {
    // output number formatters
    public static DecimalFormat integerFormat = new DecimalFormat("0");
    /**
     * These formatters are shared static instances, and DecimalFormat is not synchronized, so
     * report building from several threads at once needs its own formatters. They also use the
     * default locale's decimal separator, so text parsed back with Double.parseDouble is
     * formatted with Locale.ROOT instead.
     */
    public static DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");
    public static DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");
    public static DecimalFormat fourDecimalFormat = new DecimalFormat("0.0000");

    /**
     * Reports whether any observation in any survey matches the node name through
     * StationInfo.matchesName, stopping at the first match. A null or empty survey list gives
     * false without looking further. buildRouteResult uses it to drop requested names that have no
     * observation at all.
     */
    private static Boolean hasEdge(String nodeName, List<Survey> surveys)
        {
        if (surveys == null || surveys.size() <= 0)
            {
            return false;
            }

        for (Survey survey : surveys)
            {
            for (StationInfo station : survey.observations)
                {
                if (station.matchesName(nodeName))
                    {
                    return true;
                    }
                }
            }

        return false;
        }

    /**
     * Builds the paths between the requested stations.
     *
     * @param surveys   observation list
     * @param nameChain traverse node names
     * @return routes ready for analysis
     */
    private static Sequence buildPathSet(List<Survey> surveys,
                                          List<String> nameChain)
        {
        // Any exception from graph building or searching is caught at the end and turns into an
        // empty Sequence, so callers see no paths rather than an error.
        try
            {
            // node filter from point set
            List<String> allowedNodes = new ArrayList<String>();

            // allowedNodes is a copy of the requested names; it is only read later, when the
            // closing station of a path that returns to its start is replaced.
            for (String n : nameChain)
                {
                allowedNodes.add(n);
                }

            // graph construction
            TraverseBuilder tBuilder = new TraverseBuilder();
            // baseEdge takes the alias of the first observation whose alias is not blank; a blank
            // alias leaves it empty, so the next observation is tried. It is handed to
            // TraverseBuilder.loadEdges.
            String baseEdge = "";

            // edge deduplication cache
            List<String> processedKeys = new ArrayList<>();

            // graph registry
            Network net = new Network();

            // Every observation becomes one undirected edge from its alias to its name, weighted
            // by the observation's yCoord value. An edge seen again in either direction is
            // skipped, so A to B and a later B to A give a single edge; the keys are kept in a
            // list, so each check is a linear scan.
            for (Survey survey : surveys)
                {
                for (StationInfo station : survey.observations)
                    {
                    // detect base edge
                    if (baseEdge.trim().length() <= 0)
                        {
                        baseEdge = station.alias;
                        }

                    // edge keys (reverse too)
                    String edgeKeyAB = station.alias + "---" + station.name;
                    String edgeKeyBA = station.name + "---" + station.alias;

                    if (processedKeys.contains(edgeKeyAB)
                            || processedKeys.contains(edgeKeyBA))
                        {
                        continue;       // already present
                        }

                    processedKeys.add(edgeKeyAB);
                    processedKeys.add(edgeKeyBA);

                    // add edge
                    TraverseEdge edge = new TraverseEdge();
                    edge.from = station.alias;
                    edge.to = station.name;
                    edge.length = station.yCoord;
                    edge.extra = station;

                    net.addEdge(edge);
                    }
                }

            // base data to builder
            tBuilder.loadEdges(net, baseEdge);

            // branch filtering
            tBuilder.rebuildRings();

            // analysis network
            Network routeNet = new Network();
            // The route network holds only what the builder's pathFinder exports after
            // rebuildRings, so the shortest-path searches below run on that graph rather than on
            // net.
            routeNet.addEdges(tBuilder.pathFinder.toStations());

            // index
            StationIndex stationIndex = new StationIndex();
            stationIndex.addStations(routeNet.toStations());

            PathFinder pFinder = new PathFinder();

            pFinder.maxDepth = 20;

            // group by scheme
            List<NameChain> queries = ChainBuilder.buildChains(surveys, nameChain);

            // descriptions gathers the RouteList objects made by either branch below; when neither
            // branch applies (no group, or one group with fewer than two names) it stays empty.
            Sequence descriptions = new Sequence();

            // With several groups, each pair of groups (i, j) with i < j is searched once, from
            // the first name of group i to the first name of group j; four groups mean six
            // searches.
            if (queries.size() > 1)     // paired analysis
                {
                // loop over groups
                int startGroup = 0;
                int endGroup = 0;

                for (startGroup = 0; startGroup < queries.size(); startGroup++)
                    {
                    endGroup = startGroup + 1;

                    // search from startGroup to every later group
                    for (; endGroup < queries.size(); endGroup++)
                        {
                        List<GraphNode> pathFragment = pFinder.findShortestPath(stationIndex.stations, queries.get(startGroup).names.get(0), queries.get(endGroup).names.get(0));

                        List<String> pathFragmentStr = new ArrayList<String>();

                        // copy temp path fragment to string list
                        for (GraphNode node : pathFragment)
                            {
                            pathFragmentStr.add(node.name);
                            }

                        // append the second point of the end group if missing
                        if (queries.get(endGroup).names.size() > 1
                                && !pathFragmentStr.contains(queries.get(endGroup).names.get(1)))
                            {
                            // Example: groups [A, B] and [C, D] with a shortest path A, E, C
                            // become B, A, E, C, D once D is appended and B prepended, giving each
                            // end a second station to orient from.
                            pathFragmentStr.add(queries.get(endGroup).names.get(1));
                            }

                        // prepend the second point of the start group if missing
                        if (queries.get(startGroup).names.size() > 1
                                && !pathFragmentStr.contains(queries.get(startGroup).names.get(1)))
                            {
                            pathFragmentStr.add(0, queries.get(startGroup).names.get(1));   // add as first item
                            }

                        // if shortest path exists, add to traverse collection
                        if (pathFragment.size() > 0)
                            {
                            // The padded list is kept only when the search returned at least one
                            // node; an empty search result drops the pair even though the second
                            // names were already added to pathFragmentStr.
                            RouteList rList = new RouteList();
                            rList.addStationNames(pathFragmentStr);
                            descriptions.add(rList);    // add to list
                            }
                        }
                    }
                }
            // single group
            else if (queries.size() == 1    // just one scheme and enough points
                    && queries.get(0).names.size() >= 2)
                { // closed rings
                // Each ring from the builder is tried in turn; a ring gives at most one RouteList,
                // and a ring holding none of the requested names is skipped.
                for (TraverseRing ringEntity : tBuilder.rings.records)
                    {
                    // find the first requested station lying on the ring
                    Boolean found = false;
                    int posNodeStart = -1;

                    // posNodeStart is the lowest index in the requested list whose name lies on
                    // the ring, so the order of the requested names decides which one anchors the
                    // route.
                    for (int sid = 0; sid < queries.get(0).names.size(); sid++)
                        {
                        if (ringEntity.containsNode(queries.get(0).names.get(sid)))
                            {
                            found = true;
                            posNodeStart = sid;
                            break;
                            }
                        }

                    if (!found)
                        {
                        continue;
                        }

                    TraverseRing ring = ringEntity;

                    // preceding requested station is on the ring
                    if (posNodeStart > 0
                            && ring.containsNode(queries.get(0).names.get(posNodeStart - 1)))
                        {
                        // When this neighbour in the requested list is also on the ring, the route
                        // is kept only if the two stations are adjacent on the ring; otherwise
                        // continue drops the ring without trying the later branches.
                        String begName = queries.get(0).names.get(posNodeStart);
                        String endName = queries.get(0).names.get(posNodeStart - 1);

                        // shared edge
                        if (ring.areAdjacent(begName, endName))
                            {
                            // rotateTo(begName) runs before ring.nodes is read, so the RouteList
                            // is built from the node order it leaves and then given the begName to
                            // endName segment.
                            ring.rotateTo(begName);
                            RouteList rList = new RouteList(ring.nodes);
                            rList.addSegment(begName, endName);
                            descriptions.add(rList);
                            }

                        continue;
                        }
                    // following requested station is on the ring
                    else if (posNodeStart < queries.get(0).names.size() - 1
                            && ring.containsNode(queries.get(0).names.get(posNodeStart + 1)))
                        {
                        String begName = queries.get(0).names.get(posNodeStart);
                        String endName = queries.get(0).names.get(posNodeStart + 1);

                        // shared edge
                        if (ring.areAdjacent(begName, endName))
                            {
                            ring.rotateTo(begName);
                            RouteList rList = new RouteList(ring.nodes);
                            rList.addSegment(begName, endName);
                            descriptions.add(rList);
                            }

                        continue;
                        }
                    // a following requested station exists
                    else if (posNodeStart < queries.get(0).names.size() - 1)
                        {
                        // Reached when the next requested name exists but is not on the ring, so
                        // the route is built toward it without any adjacency test.
                        String begName = queries.get(0).names.get(posNodeStart);
                        String endName = queries.get(0).names.get(posNodeStart + 1);

                        ring.rotateTo(begName);
                        RouteList rList = new RouteList(ring.nodes);
                        rList.addSegment(begName, endName);
                        descriptions.add(rList);

                        continue;
                        }
                    // only a preceding requested station exists
                    else if (posNodeStart > 0)
                        {
                        // Reached when posNodeStart is the last requested index and the name
                        // before it is not on the ring.
                        String begName = queries.get(0).names.get(posNodeStart);
                        String endName = queries.get(0).names.get(posNodeStart - 1);

                        ring.rotateTo(begName);
                        RouteList rList = new RouteList(ring.nodes);
                        rList.addSegment(begName, endName);
                        descriptions.add(rList);

                        continue;
                        }
                    }
                }

            // fix the closing station of paths that return to their start
            for (int iPath = 0; iPath < descriptions.size(); iPath++)
                {
                // Example: A, B, X, Y, B, A passes this test, as does A, B, X, B, A with five
                // stations, while lists of four or fewer stations are always skipped.
                RouteList pathSegments = descriptions.get(iPath);

                // more than 4 stations, first two equal the last two reversed
                if (!(pathSegments.stations.size() > 4
                        && pathSegments.stations.get(0).name.equals(pathSegments.stations.get(pathSegments.stations.size() - 1).name)
                        && pathSegments.stations.get(1).name.equals(pathSegments.stations.get(pathSegments.stations.size() - 2).name)))
                    {
                    continue;
                    }

                String startPointName = pathSegments.stations.get(0).name;
                String secondPointName = pathSegments.stations.get(1).name;

                // Replacement happens only when both end stations are requested names. Each
                // observation for which matchesName holds for the second station but not the
                // first, with both ends requested, overwrites the last station with its other end,
                // so the last such observation in survey order decides. Example: A, B, X, Y, B, A
                // with an observation from alias B to name C ends as A, B, X, Y, B, C.
                if (allowedNodes.contains(startPointName)
                        && allowedNodes.contains(secondPointName))
                    {
                    // find target observations
                    for (Survey survey : surveys)
                        {
                        for (StationInfo station : survey.observations)
                            {
                            // need station containing the second point
                            // but NOT the first point
                            if (station.matchesName(secondPointName)
                                    && !station.matchesName(startPointName))
                                {
                                // filter by point set
                                if (allowedNodes.contains(station.name)
                                        && allowedNodes.contains(station.alias)
                                        )
                                    {
                                    // The other end is the alias when the second station is the
                                    // observation's name, and the name otherwise.
                                    if (secondPointName.equals(station.name))
                                        {
                                        // replace last traverse point
                                        pathSegments.stations.get(pathSegments.stations.size() - 1).name = station.alias;
                                        }
                                    else
                                        {
                                        // replace last traverse point
                                        pathSegments.stations.get(pathSegments.stations.size() - 1).name = station.name;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            return descriptions;
            }
        catch (Exception ex)
            {
            return new Sequence();
            }
        }


    /**
     * Collects the paths between requested stations and the network rings.
     *
     * @param surveys   observations
     * @param nameChain node names
     * @return traverse data set
     */
    private static Collector buildRouteResult(
                                                 List<Survey> surveys, List<String> nameChain)
        {
        // result is created outside the try, so whatever paths or rings were added before an
        // exception are still returned.
        Collector result = new Collector();

        try
            {
            //*******************************************************
            // get nodes with measurements
            //*******************************************************
            List<String> postPointsList = new ArrayList<String>();

            // Only requested names that appear in some observation are passed on, in their
            // original order; if none do, no path search runs, but rings are still collected.
            for (String node : nameChain)
                {
                if (TraverseReport.hasEdge(node, surveys))
                    {
                    postPointsList.add(node);
                    }
                }
            //*******************************************************
            // build traverse network
            //*******************************************************
            if (postPointsList.size() > 0)
                { // check for presence of any point

                // add routes
                result.addEntries(buildPathSet(surveys, postPointsList));
                }
            //*******************************************************
            // build ring collection
            //*******************************************************

            result.addRecords(buildRouteGraph(surveys));
            }
        catch (Exception ex)
            {
            }

        return result;
        }

    /**
     * Repeats buildPathSet's edge construction and ring rebuilding on a fresh TraverseBuilder and
     * returns its rings after writeAll(baseEdge), or an empty RecordList if anything throws.
     */
    private static RecordList buildRouteGraph(List<Survey> surveys)
        {
        try
            {
            // main object
            TraverseBuilder tBuilder = new TraverseBuilder();
            // Base edge choice and edge deduplication follow the same rules as in buildPathSet, so
            // both start from the same first non-blank alias.
            String baseEdge = "";

            // edge deduplication cache
            List<String> processedKeys = new ArrayList<>();

            // graph registry
            Network net = new Network();

            for (Survey survey : surveys)
                {
                for (StationInfo station : survey.observations)
                    {
                    // detect base edge
                    if (baseEdge.trim().length() <= 0)
                        {
                        baseEdge = station.alias;
                        }

                    // edge keys (reverse too)
                    String edgeKeyAB = station.alias + "---" + station.name;
                    String edgeKeyBA = station.name + "---" + station.alias;

                    if (processedKeys.contains(edgeKeyAB)
                            || processedKeys.contains(edgeKeyBA))
                        {
                        continue;       // already present
                        }

                    processedKeys.add(edgeKeyAB);
                    processedKeys.add(edgeKeyBA);

                    // add edge
                    TraverseEdge edge = new TraverseEdge();
                    edge.from = station.alias;
                    edge.to = station.name;
                    edge.length = station.yCoord;
                    edge.extra = station;

                    net.addEdge(edge);
                    }
                }

            // base data to tBuilder
            tBuilder.loadEdges(net, baseEdge);

            // branch filtering
            tBuilder.rebuildRings();

            // export
            RecordList pathList = tBuilder.rings;

            // writeAll receives the same baseEdge that loadEdges got.
            pathList.writeAll(baseEdge);

            return pathList;    // done
            }
        catch (Exception ex)
            {
            return new RecordList();
            }
        }

    /**
     * Collects paths and rings for the names in pointSet, then appends a text block for each item
     * that yields non-empty text. angularRes is the per-angle tolerance in arcseconds passed to
     * the angle checks, and distanceRatioMinimum the lowest acceptable length-to-misclosure ratio.
     * An exception while describing one item, including any thrown inside describePath, is
     * swallowed and that item is left out.
     */
    public static String describeRoutes(List<Survey> surveys,
                                         PointSet pointSet,
                                         Double angularRes,
                                         Double distanceRatioMinimum)
        {
        Collector resultCollection = buildRouteResult(surveys,
                pointSet.getNames());           // collection of paths

        String responseText = "";

        // generate describing text for each path/ring
        int index = 0;

        // index counts every item, including those that produce no text or throw, so a block's
        // number is its position in the collection.
        for (RingProvider boundRoute : resultCollection.items)
            {
            index++;

            try
                {
                if (boundRoute.getRingType().equals(RouteType.ring))
                    {
                    Double closeErr = 0.0;
                    String tempResp = describeLoop((TraverseRing) boundRoute,
                            surveys, pointSet.getNames(),
                            angularRes, distanceRatioMinimum);

                    if (tempResp.trim().length() > 0)
                        {
                        // Blocks after the first are preceded by " & " before their line breaks;
                        // the final trim removes the leading line breaks of the first block.
                        if (responseText.length() > 0)
                            {
                            responseText += " & ";
                            }

                        responseText += "\r\n\r\n" + TraverseChecks.getMiscMessage(8)
                                + index + "\r\n"
                                + tempResp;
                        }
                    }
                else if (boundRoute.getRingType().equals(RouteType.path))
                    {
                    String tempResp = describePath((RouteList) boundRoute,
                            surveys, pointSet, angularRes, distanceRatioMinimum);

                    if (tempResp.trim().length() > 0)
                        {
                        if (responseText.length() > 0)
                            {
                            responseText += " & ";
                            }

                        responseText += "\r\n\r\n" + TraverseChecks.getMiscMessage(9)
                                + index
                                + "\r\n"
                                + tempResp;
                        }
                    }
                }
            catch (Exception ex)
                {
                }
            }

        return responseText.trim();
        }

    // describe free paths
    private static String describePath(RouteList route,
                                        List<Survey> surveys,
                                        PointSet targetPoints,
                                        Double angularValue,
                                        Double linearRatio)
        {
        // check needed station count
        if (route.stations.size() < 3)
            {
            // Routes with fewer than three stations produce no text, which describeRoutes then
            // skips.
            return "";
            }

        // determine traverse types
        TraverseType pathType;

        // The type depends on which end stations are known points. All four of the first two and
        // last two give 附合导线; the first two plus the last, or the last two plus the first, give
        // 单定向导线; anything else gives 无定向导线. Example: K1, K2, P1, P2, K3 with only the K names
        // known is 单定向导线, because P2 is not known.
        List<String> pNameSet = targetPoints.getNames();
        if (pNameSet.contains(route.stations.get(0).name)
                && pNameSet.contains(route.stations.get(1).name)
                && pNameSet.contains(route.stations.get(route.stations.size() - 1).name)
                && pNameSet.contains(route.stations.get(route.stations.size() - 2).name))
            {
            pathType = TraverseType.附合导线;
            }
        else if (pNameSet.contains(route.stations.get(0).name)
                && pNameSet.contains(route.stations.get(1).name)
                && pNameSet.contains(route.stations.get(route.stations.size() - 1).name))
            {
            pathType = TraverseType.单定向导线;
            }
        else if (pNameSet.contains(route.stations.get(route.stations.size() - 1).name)
                && pNameSet.contains(route.stations.get(route.stations.size() - 2).name)
                && pNameSet.contains(route.stations.get(0).name))
            {
            pathType = TraverseType.单定向导线;
            }
        else
            {
            pathType = TraverseType.无定向导线;
            }

        // message list
        String messageText = TraverseChecks.getMiscMessage(10);

        Boolean totalErr = false;

        Double angleMisclosure = 0.0;

        // For 无定向导线 neither adjustment runs, so adjustDetails keeps its default values and the
        // coordinate block below is added only if that default has closed set.
        AdjustResult adjustDetails = new AdjustResult();

        //*******************************************************
        // angular error for the complete path
        //*******************************************************
        if (pathType.equals(TraverseType.附合导线))
            {
            // main result in angle
            AngleResult report = computeAngleMisclosure(route,
                    surveys, targetPoints, angularValue);

            messageText = report.message;

            // angle misclosure in radians, spread over every angle
            angleMisclosure = -GeoMath.degreesToRadians(report.misclosure / 3600.0) / report.count.intValue();

            // The per-angle correction is the arcsecond misclosure turned into radians, divided by
            // the angle count and negated. Example: a misclosure of +12″ over 4 angles gives −3″,
            // about −1.454e-5 rad, added to each angle in adjustOpenPath.
            adjustDetails = adjustOpenPath(route, surveys,
                    targetPoints, angleMisclosure);
            }
        else if (pathType.equals(TraverseType.单定向导线))
            {
            // With only one oriented end the angles are carried uncorrected.
            adjustDetails = adjustOpenPath(route, surveys,
                    targetPoints, 0.0);
            }

        // creating string of station names
        String stationNotes = "";
        // Builds a listing such as "\tA->\tB->\tC": a tab precedes every name and "->" separates
        // them. It runs after adjustOpenPath, which may have reversed route.stations in place, so
        // the listing shows the order actually computed.
        for (GraphNode endpoint : route.stations)
            {
            // nodes
            if (stationNotes.trim().length() > 0)
                {
                stationNotes += "->";
                }
            stationNotes += "\t" + endpoint.name;
            }

        // add station listing to messages
        messageText = TraverseChecks.getMiscMessage(11)
                + stationNotes
                + "\r\n" + messageText;

        // closing error
        if (adjustDetails.closed)   // add error lines
            {
            // adjustOpenPath stores the easting misclosure in angleError and the northing
            // misclosure in distance; both are rounded to four decimals with Locale.ROOT so
            // Double.parseDouble can read them back. Example: 0.012345678 becomes 0.0123 and is
            // printed as 12.3 through oneDecimalFormat.
            adjustDetails.angleError = Double.parseDouble(new DecimalFormat("0.0000", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(adjustDetails.angleError));
            adjustDetails.distance = Double.parseDouble(new DecimalFormat("0.0000", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(adjustDetails.distance));

            // report coordinate misclosures in mm
            messageText += "\r\n" + TraverseChecks.getMiscMessage(12)
                    + oneDecimalFormat.format(1000 * adjustDetails.angleError) + TraverseChecks.getMiscMessage(39);

            messageText += "\r\n" + TraverseChecks.getMiscMessage(13)
                    + oneDecimalFormat.format(1000 * adjustDetails.distance) + TraverseChecks.getMiscMessage(39);

            // total linear misclosure
            Double echError = Math.sqrt(adjustDetails.angleError * adjustDetails.angleError + adjustDetails.distance * adjustDetails.distance);

            // The total misclosure is the hypotenuse of the two rounded components, e.g. 0.0300
            // and 0.0400 give 0.05, printed as 50.0. The azimuth field holds the summed leg
            // lengths from adjustOpenPath; below it is rounded to 0.1, divided by this misclosure
            // to form the ratio, divided by 1000 for the total-length line and divided by the leg
            // count for the average.
            messageText += "\r\n" + TraverseChecks.getMiscMessage(14)
                    + oneDecimalFormat.format(1000 * echError) + TraverseChecks.getMiscMessage(39);

            // round total distance
            adjustDetails.azimuth = Double.parseDouble(new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(adjustDetails.azimuth));

            // determine ratio
            Double ratio = adjustDetails.azimuth / echError;

            // add total distance
            messageText += "\r\n" + TraverseChecks.getMiscMessage(15)
                    + fourDecimalFormat.format(adjustDetails.azimuth / 1000)
                    + TraverseChecks.getMiscMessage(40);

            // average length
            Double averageLen = adjustDetails.azimuth / adjustDetails.count;

            // average distance
            messageText += "\r\n" + TraverseChecks.getMiscMessage(16)
                    + GeoMath.formatDecimal(averageLen, "0.0000")
                    + TraverseChecks.getMiscMessage(43);

            // relative misclosure
            messageText += "\r\n" + TraverseChecks.getMiscMessage(17) + "1/"
                    + GeoMath.formatDecimal(ratio, "0") + "\t";

            // include limit
            messageText += TraverseChecks.getMiscMessage(18)
                    + TraverseChecks.getMiscMessage(19)
                    + integerFormat.format(linearRatio);

            // A ratio below the limit appends message 20. Example: 1200.0 of length over a 0.05
            // misclosure gives 24000, which passes a limit of 10000, while a 0.2 misclosure gives
            // 6000 and is flagged.
            if (ratio < linearRatio)
                {
                messageText += "\t\t " + TraverseChecks.getMiscMessage(20);
                }
            }

        messageText = messageText.trim();

        return messageText;
        }

    private static AdjustResult adjustOpenPath(RouteList route,
                                               List<Survey> surveys,
                                               PointSet pointSet,
                                               Double angularError)
        {
        // Carries coordinates along the route from two known points, adding angularError (radians)
        // to each station angle, and compares the first computed known point with its stored
        // coordinates. The returned fields are reused: angleError holds the easting misclosure,
        // distance the northing misclosure, azimuth the summed leg lengths and count the legs
        // computed. A missing angle or distance, or any exception, returns closed = false.
        AdjustResult endResults = new AdjustResult();

        try
            {
            // prepared values
            endResults.angleError = 0.0;
            endResults.distance = 0.0;
            endResults.azimuth = 0.0;    // distance
            endResults.count = 0;

            // if the second point is not known, process the path in reverse order
            if (!(pointSet.containsName(route.stations.get(1).name)))
                {
                // change the order of the nodes
                for (int iNode = 0; iNode < route.stations.size() / 2; iNode++)
                    {
                    // save current value
                    GraphNode tmpVal = route.stations.get(iNode);
                    // new value
                    route.stations.set(iNode,
                            route.stations.get(route.stations.size() - 1 - iNode));
                    // Swapping index i with size − 1 − i over the first half reverses the list in
                    // place; with five stations 0 and 4 swap, 1 and 3 swap, and 2 stays. The
                    // RouteList passed in is changed, so describePath later lists the stations in
                    // this new order.
                    route.stations.set(route.stations.size() - 1 - iNode, tmpVal);
                    }
                }

            // confirm reference data for starting path
            if (!(pointSet.containsName(route.stations.get(0).name)
                    && pointSet.containsName(route.stations.get(1).name)))
                {
                endResults.label = "";
                }

            // bearing of the starting side (value not used)
            GeoMath.degreesToRadians(
                    GeoMath.bearingBetween(
                            pointSet.findPoint(route.stations.get(0).name),
                            pointSet.findPoint(route.stations.get(1).name)));

            // working points
            Point3D prec = new Point3D();
            Point3D curr = new Point3D();
            Point3D endPoint = new Point3D();
            // pnt1 and pnt2 are the known coordinates of the first two stations; each step forms
            // the next point from these two, then shifts them forward by one.
            Point3D pnt1 = pointSet.findPoint(route.stations.get(0).name);
            Point3D pnt2 = pointSet.findPoint(route.stations.get(1).name);

            // record index
            int iNode = 1;
            // iNextNode outlives the loop and names the station whose stored coordinates the final
            // point is compared with.
            int iNextNode = 0;

            // loop over the points until a known point is reached
            while (iNode < route.stations.size() - 1)
                {
                // temp nodes
                String ptAlias = route.stations.get(iNode - 1).name;
                String stPoint = route.stations.get(iNode).name;
                iNextNode = iNode + 1;
                String ptPoint = route.stations.get(iNextNode).name;

                // angle at the station between previous and next node
                Double angleVal
                        = Survey.findElevationDiff(surveys, ptAlias, stPoint, ptPoint);

                // angle is NaN?
                if (angleVal.equals(Double.NaN))
                    {
                    Boolean angleError = false;
                    }

                // distance from traverse node to next node
                Double distVal = Survey.getDistance(surveys, route.stations.get(iNode).name,
                        route.stations.get(iNextNode).name);

                // any missing value?
                if (angleVal.equals(Double.NaN)
                        || distVal.equals(Double.NaN))
                    {
                    // invalid
                    endResults.closed = false;
                    // A missing angle or distance stops the walk with closed = false, so
                    // describePath prints no coordinate lines.
                    return endResults;
                    }

                // next point from the two previous points, the corrected angle and the distance
                endPoint = GeoMath.offsetByBearing(pnt1, pnt2,
                        GeoMath.radiansToDegrees(angleVal + angularError).doubleValue(),
                        distVal.doubleValue());

                // save end name
                endPoint.name = route.stations.get(iNextNode).name;

                // add values
                endResults.azimuth += distVal;			// distance
                endResults.count += 1;							// node count

                // traversing is over now?
                if (pointSet.containsName(route.stations.get(iNextNode).name))
                    {
                    // The walk stops at the first station after the start that is a known point,
                    // even if it is not the route's last station. Example: K1, K2, P1, P2, K3, K4
                    // computes P1, P2 and K3 from stations K2, P1 and P2, stops with iNextNode at
                    // K3 and has count 3.
                    break;
                    }

                // The last two points, known or computed, orient the angle at the next station.
                pnt1 = pnt2;
                pnt2 = endPoint;
                iNode = iNextNode;
                }

            // compute misclosure
            endResults.angleError = endPoint.easting
                    - pointSet.findPoint(route.stations.get(iNextNode).name).easting;
            // Like the easting line above, the northing misclosure is computed minus stored, so a
            // positive value puts the carried point north of the known one.
            endResults.distance = endPoint.northing
                    - pointSet.findPoint(route.stations.get(iNextNode).name).northing;

            endResults.closed = true;
            return endResults;
            }
        catch (Exception ex)
            {
            // Exceptions from lookups or geometry also yield closed = false, leaving the fields
            // already accumulated in place.
            endResults.closed = false;
            return endResults;
            }
        }

    /**
     * Compute angle misclosure of a connecting path.
     *
     * @param routePath path from start to end
     * @param surveyList measurement entities with angles and distances
     * @param targetPoints known points used for the start and closing bearings
     * @param angularError angular tolerance per angle in arcseconds
     * @return generated messages and status
     */
    private static AngleResult computeAngleMisclosure(RouteList routePath,
                                                       List<Survey> surveyList,
                                                       PointSet targetPoints,
                                                       Double angularError)
        {
        AngleResult calcResult = new AngleResult();

        try
            {
            // ensure enough stations
            if (routePath.stations.size() < 5)
                {
                // Five stations is the minimum: two at the start, at least one between and two at
                // the end. Fewer sets message 21, a NaN misclosure and valid = false.
                calcResult.message = TraverseChecks.getMiscMessage(21);
                calcResult.misclosure = Double.NaN;
                calcResult.valid = false;
                return calcResult;
                }

            Double resultAngle = 0.0;
            // resultAngle sums the station angles in radians and nodeID counts them; for n
            // stations the loop visits indices 1 to n − 2, so n − 2 angles are taken.
            Integer nodeID = 0;

            // values
            for (int stPoint = 1; stPoint < routePath.stations.size() - 1; stPoint++)
                {
                // cached ids
                String ptAlias = routePath.stations.get(stPoint - 1).name;
                String stPoint2 = routePath.stations.get(stPoint).name;
                String ptPoint = routePath.stations.get(stPoint + 1).name;

                // angle at the station between previous and next node
                Double angleVal
                        = Survey.findElevationDiff(surveyList, ptAlias, stPoint2, ptPoint);

                // angle is NaN?
                if (angleVal.equals(Double.NaN))
                    {
                    // A single missing angle stops the check with message 22.
                    calcResult.message = TraverseChecks.getMiscMessage(22);
                    calcResult.misclosure = Double.NaN;
                    calcResult.valid = false;
                    return calcResult;
                    }

                resultAngle += angleVal;
                nodeID += 1;
                }
            // The start bearing is carried through each angle plus π per angle and compared with
            // the closing bearing. The difference is reduced with wrapTwoPiLoop, anything above π
            // is moved down by 2π so the misclosure is signed, and the result is converted to
            // arcseconds. Example: a carried bearing that exceeds the closing one by 0.00005 rad
            // gives about +10.3″.
            calcResult.count = nodeID;

            // bearing of the starting side
            Double runningAzimuth = GeoMath.bearingBetween(
                    targetPoints.findPoint(routePath.stations.get(0).name),
                    targetPoints.findPoint(routePath.stations.get(1).name));

            // bearing of the closing side
            Double finalAzimuth = GeoMath.bearingBetween(
                    targetPoints.findPoint(routePath.stations.get(routePath.stations.size() - 2).name),
                    targetPoints.findPoint(routePath.stations.get(routePath.stations.size() - 1).name));

            // carried bearing minus the known closing bearing
            runningAzimuth = GeoMath.wrapTwoPiLoop(
                    runningAzimuth
                            + nodeID * GeoMath.PI 		// value multiplied by node size
                            + resultAngle
                            - finalAzimuth);

            // misclosure in arcseconds
            calcResult.misclosure
                    = GeoMath.radiansToDegrees(runningAzimuth > GeoMath.PI
                            ? runningAzimuth - 2.0 * GeoMath.PI : runningAzimuth)
                    * 3600.0;

            //*******************************************************
            // include to messages
            //*******************************************************
            calcResult.message
                    = TraverseChecks.getMiscMessage(23)
                    + GeoMath.formatDecimal(calcResult.misclosure, "0.0")
                    + TraverseChecks.getMiscMessage(29);

            // tolerance
            calcResult.tolerance
                    = Math.sqrt(nodeID) * angularError;

            // include to messages
            calcResult.message
                    += TraverseChecks.getMiscMessage(24)
                    + GeoMath.formatDecimal(calcResult.tolerance,
                    "0") + TraverseChecks.getMiscMessage(29);

            // Apply misclosure limits
            if (Math.abs(calcResult.misclosure) > Math.abs(calcResult.tolerance))
                {
                // Tolerance is the square root of the angle count times angularError, e.g. 4
                // angles at 10″ give 20″; a misclosure larger in magnitude appends message 25 but
                // the result stays valid.
                calcResult.message += TraverseChecks.getMiscMessage(25);
                }

            calcResult.valid = true;
            return calcResult;
            }
        catch (Exception ex)
            {
            // Any exception during the check reports message 26 with a NaN misclosure and valid =
            // false.
            calcResult.message = TraverseChecks.getMiscMessage(26);
            calcResult.misclosure = Double.NaN;
            calcResult.valid = false;
            return calcResult;
            }
        }

    private static String describeLoop(TraverseRing ringObject,
                                        List<Survey> surveyList,
                                        List<String> approvedNodes,
                                        Double angularError,
                                        Double linearRatio)
        {
        // circular collection
        if (ringObject.nodes.size() < 3)
            {
            // Rings with fewer than three nodes give no text.
            return "";
            }

        // check whether ring has a station that is not a known point
        Boolean hasNovelNode = false;
        // A ring made only of approved names yields no text; one name outside approvedNodes is
        // enough for it to be reported.
        for (GraphNode node : ringObject.nodes)
            {
            if (!approvedNodes.contains(node.name))
                {
                hasNovelNode = true;
                }
            }

        // no unknown
        if (!hasNovelNode)
            {
            return "";
            }

        Double geometricTotal = 0.0;							// summation of angles to node in circle
        Double geometricReverse = 0.0;						// summation of reverse angles in circle
        String pathStrVal = "";								// path string

        Double polygonCount = 0.0;							// number of angles
        // Both lists are filled in ring order: index i holds the reverse angle at node i and the
        // distance from node i to the next node (wrapping to node 0), so the coordinate walk below
        // can pair them by index.
        List<Double> reverseAngles = new ArrayList<Double>();	// keep reverse angle values
        List<Double> edgeDistances = new ArrayList<Double>();	// keep edge values
        int angleCount = 0;

        //*******************************************************
        // account angles
        //*******************************************************
        for (int posCount = 0; posCount < ringObject.nodes.size(); posCount++)
            {
            // make path string using enclosed station
            if (pathStrVal.trim().length() > 0)
                {
                pathStrVal += "->";
                }

            pathStrVal += "\t" + ringObject.nodes.get(posCount).name;

            String ptAlias;	// previous node
            String stPoint; 	// station
            String ptPoint; 	// next node

            // first station
            if (posCount == 0)
                {
                // The first and last nodes take their neighbours across the wrap, so in ring A, B,
                // C, D node A uses D and B, and node D uses C and A.
                ptAlias = ringObject.nodes.get(ringObject.nodes.size() - 1).name;
                stPoint = ringObject.nodes.get(posCount).name;
                ptPoint = ringObject.nodes.get(posCount + 1).name;
                }
            // last station
            else if (posCount == ringObject.nodes.size() - 1)
                {
                ptAlias = ringObject.nodes.get(posCount - 1).name;
                stPoint = ringObject.nodes.get(posCount).name;
                ptPoint = ringObject.nodes.get(0).name;
                }
            else
                {
                ptAlias = ringObject.nodes.get(posCount - 1).name;
                stPoint = ringObject.nodes.get(posCount).name;
                ptPoint = ringObject.nodes.get(posCount + 1).name;
                }

            // angle at the station between previous and next node
            Double angleVal = Survey.findElevationDiff(surveyList, ptAlias, stPoint, ptPoint);

            // side length to the next node
            edgeDistances.add(Survey.getDistance(surveyList, stPoint, ptPoint));

            // angle is NaN?
            if (angleVal.equals(Double.NaN))
                {
                // invalid processing
                return "";
                }

            // The forward angle (previous, station, next) goes into geometricTotal and the reverse
            // one (next, station, previous) into geometricReverse; a missing angle in either
            // direction drops the whole ring's text.
            geometricTotal += angleVal;

            // get reverse angle to determine misclosure
            angleVal = Survey.findElevationDiff(surveyList, ptPoint, stPoint, ptAlias);

            // angle is NaN?
            if (angleVal.equals(Double.NaN))
                {
                // invalid processing
                return "";
                }

            geometricReverse += angleVal;

            // keep reverse angle
            reverseAngles.add(angleVal);

            polygonCount += 1.0;
            angleCount++;
            }

        //*******************************************************
        // apply angle check
        //*******************************************************
        // required sum of the interior angles
        Double azimuthReq = GeoMath.PI * (ringObject.nodes.size() - 2);

        // Each direction's sum is compared with π(n − 2), e.g. 2π for four nodes, and the
        // difference is then reduced with wrapTwoPiLoop and wrapRadians.
        Double geoDif1 = geometricTotal - azimuthReq;
        Double geoDif2 = geometricReverse - azimuthReq;

        geoDif1 = GeoMath.wrapTwoPiLoop(geoDif1);
        geoDif2 = GeoMath.wrapTwoPiLoop(geoDif2);

        geoDif1 = GeoMath.wrapRadians(geoDif1);
        geoDif2 = GeoMath.wrapRadians(geoDif2);

        // take the smaller of both directions, in arcseconds
        Double recordError = GeoMath.radiansToDegrees((Math.abs(geoDif2) < Math.abs(geoDif1)) ? geoDif2 : -geoDif1) * 3600.0;

        //*******************************************************
        // include misclosure in texts
        //*******************************************************
        String descText = TraverseChecks.getMiscMessage(27) + pathStrVal.trim();

        // recordError takes the direction whose difference is smaller in magnitude, with the
        // forward difference's sign flipped, in arcseconds. Example: a reverse difference of
        // +0.00002 rad against a forward one of −0.00003 rad gives about +4.1″.
        descText += "\r\n" + TraverseChecks.getMiscMessage(28)
                + GeoMath.formatDecimal(recordError, "0.0")
                + TraverseChecks.getMiscMessage(29);

        // tolerance
        Double tolerance2 = angularError * Math.sqrt(polygonCount);
        // Tolerance is the square root of the angle count times angularError; five angles at 10″
        // give about 22.4″, printed with pattern "0".
        Double tolerance1 = Math.sqrt(polygonCount) * angularError;

        descText += TraverseChecks.getMiscMessage(24)
                + GeoMath.formatDecimal(tolerance1, "0") + TraverseChecks.getMiscMessage(29);

        // Tolerance exceeded
        if (Math.abs(recordError) > Math.abs(tolerance1))
            {
            // Exceeding the tolerance appends message 38, yet the coordinate closure below is
            // still computed.
            descText += TraverseChecks.getMiscMessage(38);
            }

        //*******************************************************
        // coordinate closure of the ring in a local system
        //*******************************************************
        Double ratio;

        // The ring is walked in a local frame: the back point sits at (−1000, 0) and node 0 at the
        // origin, so the first back-sight runs along the easting axis. After one leg per node the
        // walk should be back at node 0, so the final point's coordinates are the misclosure; the
        // arbitrary start orientation turns the whole figure but leaves that distance unchanged.
        try
            {
            Point3D prec = new Point3D();
            Point3D curr = new Point3D();
            Point3D endPoint = new Point3D();

            // local start points
            Point3D pnt1 = new Point3D();
            pnt1.easting = -1000.0;
            pnt1.northing = 0.0;

            Point3D pnt2 = new Point3D();
            pnt2.easting = 0.0;
            pnt2.northing = 0.0;

            Double totalLength = 0.0;

            double misclosureSeconds = recordError;
            double angleNumber = angleCount;

            // angle correction per station in degrees
            Double angleCorrection = -misclosureSeconds / angleNumber / 3600.0;

            // The arcsecond misclosure is spread evenly, negated and converted to degrees: +8″
            // over 4 angles gives −2″, about −0.000556°, added to each reverse angle once that
            // angle is converted to degrees.
            int iNode = 0;
            while (iNode < edgeDistances.size())
                {
                Double angleVal = reverseAngles.get(iNode);
                Double distVal = edgeDistances.get(iNode);

                totalLength += distVal;

                // The length is added before this check, so an invalid leg returns the text built
                // so far, holding only the angle check, without coordinate lines.
                if (angleVal.equals(Double.NaN)
                        || distVal.equals(Double.NaN))
                    {
                    return descText;
                    }

                // Each step uses the reverse angle stored for node i and the distance from node i
                // to the next node, starting from the two local points.
                endPoint = GeoMath.offsetByBearing(pnt1, pnt2,
                        GeoMath.radiansToDegrees(angleVal).doubleValue() + angleCorrection.doubleValue(),
                        distVal.doubleValue());

                iNode++;
                pnt1 = pnt2;
                pnt2 = endPoint;
                }

            // the ring should close at the local origin
            Double errorX = endPoint.easting;
            Double errorY = endPoint.northing;
            Double echError = Math.sqrt(errorX * errorX + errorY * errorY);
            // The components are rounded to four decimals with Locale.ROOT before conversion to
            // mm, while the total below uses the unrounded echError.
            Double roundedX = Double.parseDouble(new DecimalFormat("0.0000", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(errorX));
            Double roundedY = Double.parseDouble(new DecimalFormat("0.0000", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(errorY));

            descText += "\r\n" + TraverseChecks.getMiscMessage(36)
                    + oneDecimalFormat.format(roundedX * 1000.0) + TraverseChecks.getMiscMessage(39);

            descText += "\r\n" + TraverseChecks.getMiscMessage(37)
                    + oneDecimalFormat.format(roundedY * 1000.0) + TraverseChecks.getMiscMessage(39);

            // The total misclosure (times 1000, rounded to 0.1) and the total length (divided by
            // 1000, rounded to four decimals) are appended as Double values, so they print through
            // Double.toString, e.g. 12.0 rather than 12.
            descText += TraverseChecks.getMiscMessage(34)
                    + Double.parseDouble(new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(echError * 1000.0))
                    + TraverseChecks.getMiscMessage(39);

            descText += TraverseChecks.getMiscMessage(35)
                    + Double.parseDouble(new DecimalFormat("0.0000", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(totalLength / 1000.0))
                    + TraverseChecks.getMiscMessage(40);

            // average length
            Double averageLen = totalLength / angleNumber;

            // The average is the total length divided by the angle count, e.g. 4 legs totalling
            // 400.0 give 100.0000.
            descText += "\r\n" + TraverseChecks.getMiscMessage(33)
                    + fourDecimalFormat.format(averageLen) + TraverseChecks.getMiscMessage(43);

            ratio = Double.NaN;

            // A misclosure under 1e-9 counts as exact: message 32 replaces the ratio and ratio
            // stays NaN, so the limit test further down is skipped.
            if (echError < 1e-09)
                {
                descText += TraverseChecks.getMiscMessage(32);
                }
            else
                {
                // Example: 400.0 of length with a 0.02 misclosure gives 20000.
                ratio = totalLength / echError;

                descText += TraverseChecks.getMiscMessage(31) + TraverseChecks.getMiscMessage(19)
                        + integerFormat.format(ratio);
                }

            // The limit line is appended whether or not a ratio was computed.
            descText += TraverseChecks.getMiscMessage(24) + TraverseChecks.getMiscMessage(19)
                    + integerFormat.format(linearRatio);
            }
        catch (Exception ex)
            {
            // An exception here returns the text gathered so far, which also skips the ratio test.
            return descText;
            }

        try
            {
            // A ratio below linearRatio appends message 30; with the example above, a limit of
            // 10000 passes and a limit of 25000 would be flagged.
            if (!ratio.equals(Double.NaN) && ratio < linearRatio)
                {
                descText += "\t\t " + TraverseChecks.getMiscMessage(30);
                }
            }
        catch (Exception ex)
            {
            }

        return descText;
        }

    }
