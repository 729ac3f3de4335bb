/*
 * Builds a configurable RxJava pipeline of named event streams, feeds it the events created
 * through createBuilder, and rebuilds each result through the consumer builder factories.
 * getConfigurator starts a fresh PublishSubject registered under "*". Each add*Operator call
 * validates its definitions, derives a new Observable from names already registered and stores it
 * under a new name, so operators must be added after their sources exist. addOutputStreams
 * subscribes the chosen streams, and configure() then installs the new publisher; until then
 * register() on built events publishes nothing. Strategies are looked up by string id in two
 * static tables, with a fresh ReducingStrategy instance per reduction so counters never carry
 * across outputs.
 */
package com.ralvilin.android.analytics.processor;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralvilin.android.util.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subjects.PublishSubject;

public class EventProcessor implements EventBuilderFactory {

    private static final String TAG = LogUtils.makeLogTag(EventProcessor.class);

    /**
     * Reported by every configurator through getSupportedVersion.
     */
    private static final int VERSION = 1;

    /**
     * Keyed by the strategy ids used in ReducingDef and FilteringDef; validation at configuration
     * time checks ids against these tables, so the lookups made while events flow find an entry.
     */
    private static final Map<String, ReducingStrategyFactory> REDUCING_STRATEGIES_FACTORY = createReducingStrategiesFactory();
    private static final Map<String, FilteringStrategy> FILTERING_STRATEGIES = createFilteringStrategies();

    /**
     * Keyed by consumer name as listed in addOutputStreams; flush() forwards to every entry.
     */
    private final Map<String, EventBuilderFactory> consumerEventFactories;

    /**
     * Swapped by configure() and read by createBuilder, possibly on other threads, hence volatile;
     * null until the first configure().
     */
    private volatile PublishSubject<Event> processorPublisher;
    /**
     * Built once in the constructor and attached with doOnError to every output subscription.
     */
    private final Action1<Throwable> errorHandler;

    public EventProcessor(Map<String, EventBuilderFactory> consumerEventFactories) {
        this.consumerEventFactories = consumerEventFactories;
        this.errorHandler = createErrorHandler();
    }

    /**
     * Logs the failure and records it with Crashlytics; the output chain then resubscribes through
     * retry().
     */
    protected Action1<Throwable> createErrorHandler() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable t) {
                Log.e(TAG, "Error while processing event", t);
                FirebaseCrashlytics.getInstance().recordException(t);
            }
        };
    }

    /**
     * Each configurator has its own publisher and name registry, so a new configuration can be
     * assembled while the current one keeps running.
     */
    public EventProcessorConfigurator getConfigurator() {
        final PublishSubject<Event> publisher = PublishSubject.create();
        final Map<String, Observable<Event>> observables = new HashMap<String, Observable<Event>>();
        // "*" names the root stream of raw events; every other stream is derived from it.
        observables.put("*", publisher);
        return new EventProcessorConfigurator() {

            @Override
            public void addFilterOperator(String sourceObservable, String targetObservable, final Map<String, EventDef> events) {
                // Validating first makes an unknown strategy id fail here, at configuration,
                // instead of inside the running stream.
                for (EventDef eventDef : events.values()) {
                    validateEventDef(eventDef);
                }
                Observable<Event> observable = getObservable(sourceObservable);
                Observable<Event> filteredObservable = observable.filter(new Func1<Event, Boolean>() {
                    @Override
                    public Boolean call(Event event) {
                        // Events whose name is not a key are dropped; a definition without
                        // filtering passes every event of that name. All FilteringDefs must pass:
                        // with [require "screen", equals "mode"="dark"], an event {screen:"home",
                        // mode:"light"} passes the first and is dropped by the second.
                        EventDef eventDef = events.get(event.eventName);
                        if (eventDef == null) {
                            return false;
                        }
                        List<FilteringDef> filtering = eventDef.getFiltering();
                        if (filtering == null) {
                            return true;
                        }
                        for (FilteringDef filteringDef : filtering) {
                            // Never null here because validateEventDef rejected unknown ids,
                            // including a null id, which the HashMap does not contain.
                            FilteringStrategy filteringStrategy = FILTERING_STRATEGIES.get(filteringDef.getStrategy());
                            if (!filteringStrategy.filter(event.attributes.get(filteringDef.getAttributeName()), filteringDef.getParam1())) {
                                return false;
                            }
                        }
                        return true;
                    }
                });
                // Throws if the target name is already registered, including "*".
                addNewObservable(targetObservable, filteredObservable);
            }

            @Override
            public void addMapOperator(String sourceObservableId, String targetObservableId, final Map<String, EventDef> eventDefMap) {
                for (EventDef eventDef : eventDefMap.values()) {
                    validateEventDef(eventDef);
                }
                Observable<Event> sourceObservable = getObservable(sourceObservableId);
                Observable<Event> mapObservable = mapOperator(sourceObservable, eventDefMap);
                addNewObservable(targetObservableId, mapObservable);
            }

            @Override
            public void addCombineOperator(final String targetObservable,
                                           final boolean startWithNull,
                                           final String eventObservable,
                                           final String resultObservable,
                                           final EventDef eventDef) {
                // Only the result definition is validated; both source names must already be
                // registered or getObservable throws.
                validateEventDef(eventDef);
                Observable<Event> targetObserv = getObservable(targetObservable);
                Observable<Event> eventObserv = getObservable(eventObservable);
                Observable<Event> combinedObservable = combineOperator(targetObserv, startWithNull, eventObserv, eventDef);
                addNewObservable(resultObservable, combinedObservable);
            }

            @Override
            public void addWindowOperator(String targetObservable,
                                          final EventDef startEventDef,
                                          final Map<String, List<ReducingDef>> reducingEvents,
                                          final EventDef endEventDef,
                                          String resultObservable) {
                // The reducing map may be null, meaning the window only exports and reduces the
                // start and end events.
                validateEventDef(startEventDef);
                if (reducingEvents != null) {
                    for (List<ReducingDef> reducingDefs : reducingEvents.values()) {
                        for (ReducingDef reducingDef : reducingDefs) {
                            validateReducingDef(reducingDef);
                        }
                    }
                }
                validateEventDef(endEventDef);

                Observable<Event> sourceObservable = getObservable(targetObservable);
                Observable<Event> windowObservable = windowOperator(sourceObservable, startEventDef, reducingEvents, endEventDef);
                addNewObservable(resultObservable, windowObservable);
            }

            @Override
            public void addMergeOperator(Set<String> mergeObservables, String resultObservable) {
                // Sources are subscribed as a whole; Observable.merge interleaves their events in
                // arrival order.
                List<Observable<Event>> sources = new ArrayList<Observable<Event>>(mergeObservables.size());
                for (String obs : mergeObservables) {
                    sources.add(getObservable(obs));
                }
                Observable<Event> merged = Observable.merge(sources);
                addNewObservable(resultObservable, merged);
            }

            @Override
            public void addOutputStreams(Set<String> inputObservables, List<String> outputConsumers) {
                for (String obs : inputObservables) {
                    // Each call adds a separate subscription, so a stream named in two calls
                    // delivers each event to its consumers twice.
                    sendToOutputBuilder(getObservable(obs), outputConsumers);
                }
            }

            @Override
            public void configure() {
                // Completing the old publisher ends the subscriptions of the previous pipeline, so
                // events built afterwards with the old publisher reach nothing.
                if (processorPublisher != null) {
                    processorPublisher.onCompleted();
                }
                processorPublisher = publisher;
            }

            // Shared by all operators: names are resolved only against streams registered earlier
            // in this configurator.
            private Observable<Event> getObservable(String observableName) {
                Observable<Event> result = observables.get(observableName);
                if (result == null) {
                    throw new RuntimeException("Not find observable with id: " + observableName);
                }
                return result;
            }

            // Names are write-once; redefining a stream would leave earlier operators bound to the
            // old one.
            private void addNewObservable(String observableName, Observable<Event> observable) {
                if (observables.containsKey(observableName)) {
                    throw new RuntimeException("Observable already defined: " + observableName);
                }
                observables.put(observableName, observable);
            }

            @Override
            public int getSupportedVersion() {
                return VERSION;
            }
        };
    }

    // Splits the stream into windows closed by end events; each window is reduced
    // starting from its first start event and emitted together with the closing end event.
    private Observable<Event> windowOperator(Observable<Event> observable,
                                             final EventDef startEventDef,
                                             final Map<String, List<ReducingDef>> reduceEvents,
                                             final EventDef endEventDef) {
        // Used twice: as the boundary that closes each window and, in withLatestFrom, as the
        // source of the end event attached to the result.
        Observable<Event> endPartObserv = observable.filter(new Func1<Event, Boolean>() {
            @Override
            public Boolean call(Event event) {
                return endEventDef.getName().equals(event.eventName);
            }
        });

        final String startEventName = startEventDef.getName();
        // Each window holds the events since the previous end event; withLatestFrom drops a
        // finished window if no end event has been seen yet.
        return observable.window(endPartObserv)
                .flatMap(new Func1<Observable<Event>, Observable<WindowAccumulator>>() {
                    @Override
                    public Observable<WindowAccumulator> call(Observable<Event> innerObservable) {
                        // skipWhile discards events before the first start event in the window;
                        // reduce then folds the rest into a new WindowAccumulator created for each
                        // window. A window without a start event still yields the seed
                        // accumulator, so its output comes from the end event alone.
                        return innerObservable
                                .skipWhile(new Func1<Event, Boolean>() {
                                    @Override
                                    public Boolean call(Event event) {
                                        return !startEventName.equals(event.eventName);
                                    }
                                })
                                .reduce(
                                        new WindowAccumulator(reduceEvents, endEventDef),
                                        new Func2<WindowAccumulator, Event, WindowAccumulator>() {
                                            @Override
                                            public WindowAccumulator call(WindowAccumulator accumulator, Event event) {
                                                // A second start event in the same window replaces
                                                // the stored start event and overwrites exported
                                                // attributes of the same name.
                                                if (startEventName.equals(event.eventName)) {
                                                    return accumulator.startEvent(event, startEventDef);
                                                }
                                                return accumulator.reduce(event);
                                            }
                                        }
                                );
                    }
                })
                .withLatestFrom(
                        endPartObserv,
                        new Func2<WindowAccumulator, Event, Event>() {
                            @Override
                            public Event call(WindowAccumulator accumulator, Event ev) {
                                // Closes the window's strategies and adds the end event's
                                // attributes and reductions, with the start event as the target
                                // for durations.
                                return accumulator.endEvent(ev, endEventDef).getResult();
                            }
                        }
                );
    }

    private Observable<Event> combineOperator(final Observable<Event> targetObserv,
                                              final boolean startWithNull,
                                              Observable<Event> eventObserv,
                                              final EventDef eventDef) {
        // Each event from eventObserv is paired with the latest target event; without
        // startWithNull, events arriving before any target event are dropped, while with it they
        // are combined with null.
        return eventObserv.withLatestFrom(
                startWithNull ? targetObserv.startWith((Event) null) : targetObserv,
                new Func2<Event, Event, Event>() {
                    @Override
                    public Event call(Event event, Event targetEvent) {
                        String eventName = eventDef.getName();
                        // A definition without a name keeps the incoming event's name.
                        Event resultEvent = new Event(
                                null,
                                eventName == null ? event.eventName : eventName);
                        // With no target, the output is built from the event alone, and durations
                        // stay unset because DurationStrategy needs both events.
                        if (targetEvent == null) {
                            exportAttributes(event, eventDef, resultEvent);
                            reduceAttributes(event, null, eventDef, resultEvent);
                        } else {
                            // Target attributes are exported first so the event's values win on
                            // name clashes; reducing then runs on the new result against the
                            // target. Example: target built at 1000 ms, result at 4500 ms gives a
                            // duration of 3500, or 4 in "seconds".
                            exportAttributes(targetEvent, eventDef, resultEvent);
                            exportAttributes(event, eventDef, resultEvent);
                            reduceAttributes(resultEvent, targetEvent, eventDef, resultEvent);
                        }
                        return resultEvent;
                    }
                });
    }

    private void sendToOutputBuilder(Observable<Event> eventObservable, final List<String> outputConsumers) {
        eventObservable.
                doOnNext(new Action1<Event>() {
                    @Override
                    public void call(Event event) {
                        // Each consumer gets its own builder; a missing factory is skipped, and a
                        // failing consumer is recorded without stopping the others.
                        for (String consumer : outputConsumers) {
                            try {
                                EventBuilderFactory builderFactory = consumerEventFactories.get(consumer);
                                if (builderFactory != null) {
                                    EventBuilder builder = builderFactory.createBuilder(event.eventName);
                                    for (Map.Entry<String, Object> attr : event.attributes.entrySet()) {
                                        builder.setAttr(attr.getKey(), attr.getValue());
                                    }
                                    builder.register();
                                }
                            } catch (Throwable th) {
                                FirebaseCrashlytics.getInstance().log("Failure while processing : " + consumer);
                                FirebaseCrashlytics.getInstance().recordException(th);
                            }
                        }
                    }
                })
                .doOnError(errorHandler)
                .retry()
                .subscribe();
    }

    private Observable<Event> mapOperator(Observable<Event> sourceObservable,
                                          final Map<String, EventDef> eventDefMap) {

        return sourceObservable.map(new Func1<Event, Event>() {
            @Override
            public Event call(Event inputEvent) {
                EventDef eventDef = eventDefMap.get(inputEvent.eventName);
                // Events without a definition pass through as the same instance.
                if (eventDef == null) {
                    return inputEvent;
                } else {
                    String eventName = eventDef.getName();
                    Event resultEvent = new Event(
                            null,
                            eventName == null ? inputEvent.eventName : eventName);
                    exportAttributes(inputEvent, eventDef, resultEvent);
                    reduceAttributes(inputEvent, null, eventDef, resultEvent);
                    return resultEvent;
                }
            }
        });
    }

    /**
     * Without attribute definitions every attribute is copied; otherwise only listed ids, renamed
     * when AttrDef has a name, and null values are skipped. Example: definition {"sc"→"screen"}
     * and source {sc:"home", x:1} give {screen:"home"}.
     */
    private static void exportAttributes(Event sourceEvent, EventDef eventDef, Event result) {
        Map<String, AttrDef> attrDefs = eventDef.getAttributes();
        if (attrDefs == null) {
            for (Map.Entry<String, Object> attr : sourceEvent.attributes.entrySet()) {
                result.setAttr(attr.getKey(), attr.getValue());
            }
        } else {
            for (Map.Entry<String, AttrDef> attr : attrDefs.entrySet()) {
                String attrId = attr.getKey();
                AttrDef attrDef = attr.getValue();
                String attrName = attrDef.getName();
                if (attrName == null) {
                    attrName = attrId;
                }
                Object value = sourceEvent.attributes.get(attrId);
                if (value != null) {
                    result.setAttr(attrName, value);
                }
            }
        }
    }

    /**
     * Every ReducingDef gets a new strategy, reduced once and closed at once, so here a count
     * without a parameter is always 1.
     */
    private static void reduceAttributes(Event event, Event targetEvent, EventDef eventDef, Event result) {
        List<ReducingDef> reducing = eventDef.getReducing();
        if (reducing != null) {
            for (ReducingDef reducingDef : reducing) {
                ReducingStrategy strategy = createReducingStrategy(reducingDef);
                strategy.reduce(event, targetEvent);
                strategy.closeReduce(result);
            }
        }
    }

    /**
     * Checks only strategy ids of reducing and filtering definitions; names and attributes are not
     * checked.
     */
    private static void validateEventDef(EventDef eventDef) {
        List<ReducingDef> reducingDefs = eventDef.getReducing();
        if (reducingDefs != null) {
            for (ReducingDef reducingDef : reducingDefs) {
                validateReducingDef(reducingDef);
            }
        }

        List<FilteringDef> filteringDefs = eventDef.getFiltering();
        if (filteringDefs != null) {
            for (FilteringDef filteringDef : filteringDefs) {
                validateFilteringDef(filteringDef);
            }
        }
    }

    private static void validateFilteringDef(FilteringDef filteringDef) {
        String strategyId = filteringDef.getStrategy();
        if (!FILTERING_STRATEGIES.containsKey(strategyId)) {
            throw new RuntimeException("Not supported filtering strategy: " + strategyId);
        }
    }

    private static void validateReducingDef(ReducingDef reducingDef) {
        String strategy = reducingDef.getStrategy();
        ReducingStrategyFactory strategyFactory = REDUCING_STRATEGIES_FACTORY.get(strategy);
        if (strategyFactory == null) {
            throw new RuntimeException("Not supported reducing strategy: " + strategy);
        }
    }

    /**
     * Relies on the id having passed validateReducingDef.
     */
    private static ReducingStrategy createReducingStrategy(ReducingDef reducingDef) {
        ReducingStrategyFactory strategyFactory = REDUCING_STRATEGIES_FACTORY.get(reducingDef.getStrategy());
        return strategyFactory.createStrategy(reducingDef);
    }

    @Override
    public EventBuilder createBuilder(String eventName) {
        return new Event(processorPublisher, eventName);
    }


    @Override
    public void flush() {
        for (Map.Entry<String, EventBuilderFactory> entry : consumerEventFactories.entrySet()) {
            entry.getValue().flush();
        }
    }

    private static Map<String, ReducingStrategyFactory> createReducingStrategiesFactory() {
        Map<String, ReducingStrategyFactory> strategies = new HashMap<String, ReducingStrategyFactory>();
        strategies.put("count", new ReducingStrategyFactory() {
            @Override
            public ReducingStrategy createStrategy(ReducingDef def) {
                return new CountStrategy(def);
            }
        });
        strategies.put("default", new ReducingStrategyFactory() {
            @Override
            public ReducingStrategy createStrategy(ReducingDef def) {
                return new DefaultStrategy(def);
            }
        });
        strategies.put("duration", new ReducingStrategyFactory() {
            @Override
            public ReducingStrategy createStrategy(ReducingDef def) {
                return new DurationStrategy(def);
            }
        });
        strategies.put("unique", new ReducingStrategyFactory() {
            @Override
            public ReducingStrategy createStrategy(ReducingDef def) {
                return new UniqueStrategy(def);
            }
        });
        strategies.put("maxSize", new ReducingStrategyFactory() {
            @Override
            public ReducingStrategy createStrategy(ReducingDef def) {
                return new MaxSizeStrategy(def);
            }
        });
        strategies.put("value", new ReducingStrategyFactory() {
            @Override
            public ReducingStrategy createStrategy(ReducingDef def) {
                return new ValueStrategy(def);
            }
        });
        strategies.put("length", new ReducingStrategyFactory() {
            @Override
            public ReducingStrategy createStrategy(ReducingDef def) {
                return new LengthStrategy(def);
            }
        });
        return strategies;
    }

    private static Map<String, FilteringStrategy> createFilteringStrategies() {
        Map<String, FilteringStrategy> strategies = new HashMap<String, FilteringStrategy>();
        strategies.put("require", new RequireFilteringStrategy());
        strategies.put("equals", new EqualsFilteringStrategy());
        strategies.put("equalsOrNotSet", new EqualsOrNotSetFilteringStrategy());
        return strategies;
    }

    /**
     * Creates a new strategy instance per reduction, since strategies hold running state.
     */
    private interface ReducingStrategyFactory {
        ReducingStrategy createStrategy(ReducingDef reducingDef);
    }

    private interface FilteringStrategy {
        /**
         * Receives the event's attribute value, or null if absent, and the definition's param1.
         */
        boolean filter(Object attributeValue, Object param);
    }


    /**
     * reduce may run for several events before closeReduce writes the outcome into the result
     * event.
     */
    private static abstract class ReducingStrategy {

        final ReducingDef reducingDef;

        private ReducingStrategy(ReducingDef reducingDef) {
            this.reducingDef = reducingDef;
        }

        abstract void reduce(Event event, Event targetEvent);

        abstract void closeReduce(Event result);

    }

    private static class DefaultStrategy extends ReducingStrategy {

        private boolean exists;

        private DefaultStrategy(ReducingDef reducingDef) {
            super(reducingDef);
        }

        @Override
        public void reduce(Event event, Event targetEvent) {
            // Remembers whether any reduced event carried the attribute.
            exists = exists || event.attributes.containsKey(reducingDef.getAttributeName());
        }

        @Override
        void closeReduce(Event result) {
            // The default is written only when no reduced event carried the attribute; numbers are
            // truncated to int, so 2.7 becomes 2, and a null default is ignored by setAttr.
            if (!exists) {
                Object param = reducingDef.getParam1();
                if (param instanceof Number) {
                    param = ((Number) param).intValue();
                }
                result.setAttr(reducingDef.getAttributeName(), param);
            }
        }
    }

    private static class CountStrategy extends ReducingStrategy {

        private int count;

        private CountStrategy(ReducingDef reducingDef) {
            super(reducingDef);
        }

        @Override
        public void reduce(Event event, Event targetEvent) {
            // Without a parameter every event counts; otherwise only events carrying the attribute
            // named by param1.
            if (reducingDef.getParam1() == null) {
                ++count;
            } else if (event.attributes.containsKey(String.valueOf(reducingDef.getParam1()))) {
                ++count;
            }
        }

        @Override
        void closeReduce(Event result) {
            // A zero count leaves the attribute unset.
            if (count > 0) {
                result.setAttr(reducingDef.getAttributeName(), count);
            }
        }
    }

    private static class DurationStrategy extends ReducingStrategy {

        private Long durationNumber;

        private DurationStrategy(ReducingDef reducingDef) {
            super(reducingDef);
        }

        @Override
        public void reduce(Event event, Event targetEvent) {
            // Needs both events, so it yields a value only when a combine or window supplies a
            // target or start event.
            if (targetEvent != null && event != null) {
                durationNumber = event.time - targetEvent.time;
            }
        }

        @Override
        void closeReduce(Event result) {
            if (durationNumber != null) {
                Object type = reducingDef.getParam1();
                if (type == null) {
                    result.setAttr(reducingDef.getAttributeName(), durationNumber);
                } else if ("seconds".equals(type)) {
                    // Example: 2600 ms becomes 2.6, rounded to 3.
                    result.setAttr(reducingDef.getAttributeName(), (long) Math.round(durationNumber.floatValue() / 1000));
                } else if ("milliseconds".equals(type)) {
                    result.setAttr(reducingDef.getAttributeName(), durationNumber);
                } else {
                    // Thrown only when a duration exists, so an invalid unit surfaces while events
                    // flow.
                    throw new RuntimeException("wrong duration measurement: " + type);
                }
            }
        }
    }

    private static class UniqueStrategy extends ReducingStrategy {

        private Set<Object> values;

        private UniqueStrategy(ReducingDef reducingDef) {
            super(reducingDef);
        }

        @Override
        public void reduce(Event event, Event targetEvent) {
            Object value = event.attributes.get(String.valueOf(reducingDef.getParam1()));
            if (value != null) {
                if (values == null) {
                    values = new HashSet<Object>();
                }
                // Collection values are flattened: tags ["a","b"] then "b" give the set {a, b} and
                // a result of 2.
                if (value instanceof Collection) {
                    values.addAll((Collection) value);
                } else {
                    values.add(value);
                }
            }
        }

        @Override
        void closeReduce(Event result) {
            if (values != null) {
                result.setAttr(reducingDef.getAttributeName(), values.size());
            }
        }
    }

    private static class MaxSizeStrategy extends ReducingStrategy {

        private Long maxSize;

        private MaxSizeStrategy(ReducingDef reducingDef) {
            super(reducingDef);
        }

        @Override
        public void reduce(Event event, Event targetEvent) {
            Object value = event.attributes.get(String.valueOf(reducingDef.getParam1()));
            if (value == null) {
                return;
            }
            Long valueSize;
            if (value instanceof Collection) {
                valueSize = (long) ((Collection) value).size();
            } else if (value instanceof Number) {
                valueSize = ((Number) value).longValue();
            } else {
                return;
            }

            maxSize = maxSize == null ? valueSize : Math.max(maxSize, valueSize);
        }

        @Override
        void closeReduce(Event result) {
            if (maxSize != null) {
                result.setAttr(reducingDef.getAttributeName(), maxSize);
            }
        }
    }

    private static class ValueStrategy extends ReducingStrategy {

        private Object value;

        private ValueStrategy(ReducingDef reducingDef) {
            super(reducingDef);
        }

        @Override
        public void reduce(Event event, Event targetEvent) {
            Object keyParam = reducingDef.getParam1();
            // Reads from the attribute named by param1, or from the target name itself; the last
            // non-null value wins.
            Object attrId = keyParam != null ? keyParam : reducingDef.getAttributeName();
            Object value = event.attributes.get(String.valueOf(attrId));
            if (value != null) {
                this.value = value;
            }
        }

        @Override
        void closeReduce(Event result) {
            if (value != null) {
                result.setAttr(reducingDef.getAttributeName(), value);
            }
        }
    }

    private static class LengthStrategy extends ReducingStrategy {

        private Integer length;

        private LengthStrategy(ReducingDef reducingDef) {
            super(reducingDef);
        }

        @Override
        public void reduce(Event event, Event targetEvent) {
            Object keyParam = reducingDef.getParam1();
            Object attrId = keyParam != null ? keyParam : reducingDef.getAttributeName();
            Object attrValue = event.attributes.get(String.valueOf(attrId));
            if (attrValue != null) {
                // Strings give their length, collections their size; other types leave the
                // previous length.
                if (attrValue instanceof String) {
                    length = ((String) attrValue).length();
                } else if (attrValue instanceof Collection) {
                    length = ((Collection) attrValue).size();
                }
            }
        }

        @Override
        void closeReduce(Event result) {
            if (length != null) {
                result.setAttr(reducingDef.getAttributeName(), length);
            }
        }
    }

    private static class RequireFilteringStrategy implements FilteringStrategy {
        @Override
        public boolean filter(Object attributeValue, Object param) {
            // param is ignored.
            return attributeValue != null;
        }
    }

    private static class EqualsFilteringStrategy implements FilteringStrategy {
        @Override
        public boolean filter(Object attributeValue, Object param) {
            // Uses equals, so types must match: an Integer 1 does not equal a Long 1.
            return attributeValue != null && attributeValue.equals(param);
        }
    }

    private static class EqualsOrNotSetFilteringStrategy implements FilteringStrategy {
        @Override
        public boolean filter(Object attributeValue, Object param) {
            // Passes when the attribute is absent or equal to param.
            return attributeValue == null || attributeValue.equals(param);
        }
    }


    private static class Event implements EventBuilder {

        final String eventName;

        /**
         * Set at construction; DurationStrategy subtracts these times.
         */
        final long time;

        final Map<String, Object> attributes = new HashMap<String, Object>();

        final PublishSubject<Event> publisher;

        public Event(PublishSubject<Event> publisher, String eventName) {
            this.publisher = publisher;
            this.eventName = eventName;
            this.time = System.currentTimeMillis();
        }

        @Override
        public EventBuilder setAttr(String name, Object value) {
            // Null values are never stored, so a null cannot overwrite an existing value.
            if (value != null) {
                attributes.put(name, value);
            }
            return this;
        }

        @Override
        public void register() {
            // Events built before the first configure() have no publisher and are not published.
            if (publisher != null) {
                publisher.onNext(this);
            }
        }

        @Override
        public String toString() {
            return "Event{" +
                    "eventName='" + eventName + '\'' +
                    ", time=" + time +
                    ", attributes=" + attributes +
                    '}';
        }
    }

    /**
     * One instance per window: holds the output event, the start event, and strategies created per
     * event name on first occurrence.
     */
    private static class WindowAccumulator {

        private final Map<String, List<ReducingDef>> reduceEvents;

        private final Map<String, List<ReducingStrategy>> strategies = new HashMap<String, List<ReducingStrategy>>();

        private final Event reduceEvent;

        private Event startEvent;

        WindowAccumulator(Map<String, List<ReducingDef>> reduceEvents, EventDef endEventDef) {
            this.reduceEvents = reduceEvents;
            // The output takes the end definition's name, even when that name is null.
            this.reduceEvent = new EventProcessor.Event(null, endEventDef.getName());
        }

        WindowAccumulator startEvent(EventProcessor.Event event, EventDef startEventDef) {
            this.startEvent = event;
            exportAttributes(event, startEventDef, reduceEvent);
            reduceAttributes(event, null, startEventDef, reduceEvent);
            return this;
        }

        WindowAccumulator reduce(EventProcessor.Event event) {
            if (this.reduceEvents == null) {
                return this;
            }

            List<ReducingDef> defs = this.reduceEvents.get(event.eventName);
            if (defs == null) {
                return this;
            }

            List<ReducingStrategy> inStrategies = strategies.get(event.eventName);
            if (inStrategies == null) {
                inStrategies = new ArrayList<ReducingStrategy>();
                // Strategies live for the whole window, so counts and unique sets accumulate over
                // every event of this name.
                for (ReducingDef reducingDef : defs) {
                    ReducingStrategy strategy = createReducingStrategy(reducingDef);
                    strategy.reduce(event, null);
                    inStrategies.add(strategy);
                }
                strategies.put(event.eventName, inStrategies);
            } else {
                for (ReducingStrategy strategy : inStrategies) {
                    strategy.reduce(event, null);
                }
            }
            return this;
        }

        WindowAccumulator endEvent(EventProcessor.Event event, EventDef endEventDef) {
            // Window reductions are written first, so attributes exported from the end event
            // overwrite them on name clashes.
            for (List<ReducingStrategy> reducingStrategies : strategies.values()) {
                for (ReducingStrategy strategy : reducingStrategies) {
                    strategy.closeReduce(reduceEvent);
                }
            }

            exportAttributes(event, endEventDef, reduceEvent);
            // The start event is the target, so a duration reducer on the end definition measures
            // from start to end; it stays unset if no start event was seen.
            reduceAttributes(event, startEvent, endEventDef, reduceEvent);

            return this;
        }

        EventProcessor.Event getResult() {
            return reduceEvent;
        }

    }

}
