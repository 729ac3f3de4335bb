package com.ralvilin.videchat.model.conference;

public interface ConferenceAPI {

    static final int VERSION = 3;

    /**
     * to client:
     * <ul>
     *     <li><b>initialization</b> - После подключения к серверу это первое сообщение внутри сессии</li>
     *     <li><b>offer</b> - Инициация WebRTC согласования параметров сеанса</li>
     *     <li><b>answer</b> - Ответ на accept клиента</li>
     *     <li><b>addCandidates</b> - Список ice кандидатов</li>
     *     <li><b>removeCandidates</b> - убрать все ice кандидаты</li>
     *     <li><b>updateParticipants</b> - Информация об участниках в конфигурации</li>
     *     <li><b>kickParticipants</b> - Кикнуть (исключить из конфигурации) участников конфигурации</li>
     *     <li><b>requestConstraints</b> - запросить текущие параметры потоков</li>
     *     <li><b>changeConstraints</b> - поменять текущие параметры потоков или возможноти WebRTC</li>
     *     <li><b>syncParticipants</b> - обновить список участников</li>
     *     <li><b>disconnected</b> - вместе с objectId происходит отключение (MEDIA или MAIN)</li>
     *     <li><b>exit</b> - отключение всех соединений</li>
     * </ul>
     *
     * <p/>
     * from client
     * <ul>
     *     <li><b>answer</b> - Выполняет согласование параметров WebRTC</li>
     *     <li><b>ping</b> - Пинг содержит информацию о текущем состоянии клиента и WebRTC</li>
     *     <li><b>changeBitrate</b> - Копирует указанный битрейт к каждой pc</li>
     *     <li><b>changeCapture</b> - Поменять устаниваемые параметры для getUserMedia</li>
     *     <li><b>changeConstraints</b> - поменять параметры из Constraints для одной или нескольких pc</li>
     * </ul>
     */
    public enum Action {
        /**
         * One enum serves both directions. answer and changeConstraints appear in both the
         * to-client and the from-client lists above, so their meaning depends on who sends them.
         */
        initialization,
        offer,
        answer,
        addCandidates,
        removeCandidates,
        changeBitrate,
        changeCapture,
        updateParticipants,
        /**
         * ping appears only in the from-client list. disconnected and exit appear only in the
         * to-client list.
         */
        ping,
        kickParticipants,
        requestConstraints,
        changeConstraints,
        syncParticipants,
        disconnected,
        exit
    }

}
